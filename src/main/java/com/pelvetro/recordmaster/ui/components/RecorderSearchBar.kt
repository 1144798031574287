/*
 * Wraps Material 3's SearchBar so a parent owns the query and the expanded flag. Every edit,
 * search and expand request is handed back through the callbacks, and it only shows once the
 * parent passes the new value in. Nothing here changes the query or the flag on its own, so a
 * parent that ignores `onExpandedChange` keeps the bar closed.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Stateless search bar: the caller holds the query and the expanded flag and gets every change
 * back through the callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecorderSearchBar(
    text: String,
    onTextChange: (String) -> Unit,
    onSearch: () -> Unit,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    showMenu: () -> Unit
) {
    // Horizontal inset animates from 16dp to 0dp over 300 ms as the bar expands, so the field
    // grows to full width instead of jumping.
    val padding by animateDpAsState(if (expanded) 0.dp else 16.dp, animationSpec = tween(300))

    // The bar is pinned to the top centre of a full-width box, so as the animated inset shrinks
    // the bar widens evenly on both sides. The inset is read through the animated state, so each
    // step of the animation recomposes the bar with the new padding.
    Box(modifier = Modifier.fillMaxWidth()) {
        // The expanded content is empty, so expanding shows no suggestions or results.
        SearchBar(
            query = text,
            onQueryChange = { onTextChange(it) },
            onSearch = { onSearch() },
            active = expanded,
            onActiveChange = {
                onExpandedChange(it)
            },
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(horizontal = padding),
            placeholder = { Text("Search...") },
            leadingIcon = {
                IconButton(onClick = showMenu) {
                    // The leading slot opens the caller's menu; the trailing search icon only
                    // decorates and handles no clicks.
                    Icon(
                        imageVector = Icons.Filled.MoreVert,
                        contentDescription = "Menu"
                    )
                }
            },
            trailingIcon = {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = "Search"
                )
            }
        ) {

        }
    }
}
