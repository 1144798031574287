/*
 * Builds the home screen's top bar, choosing one of three layouts from the selection count and the
 * search flag, and tags each icon button with an accessibility description through described. The
 * bar keeps no state of its own: every button only calls back, and the layout changes once the
 * caller passes the new values in. The tests click buttons by these descriptions.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

// The home screen's top bar. Its icons are the lambdas of ComposableSingletonsTopBarWithSearch.

private fun described(text: String) = Modifier.semantics { contentDescription = text }

/**
 * Three states: while anything is selected, close / delete / share of the selection; while
 * searching, the search field between a back arrow that leaves search and a close that clears
 * it; else the title between the drawer's menu button and the search button, with the delete
 * action of the open folder when [onDeleteFolder] is given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarWithSearch(
    title: String,
    searchText: String,
    onSearchTextChange: (String) -> Unit,
    searching: Boolean,
    onSearchingChange: (Boolean) -> Unit,
    selectedCount: Int,
    onMenuClick: () -> Unit,
    onClearSelection: () -> Unit,
    onDeleteSelected: () -> Unit,
    onShareSelected: () -> Unit,
    onDeleteFolder: (() -> Unit)?
) {
    // Branches are tried in order, so a selection outranks search: with searching still true and
    // two items selected, the selection bar shows, and clearing the selection brings the search
    // row back with its text intact.
    when {
        // Reached only for a count of 1 or more, so the title reads e.g. "3 selected" and never "0
        // selected".
        selectedCount > 0 -> TopAppBar(
            title = { Text("$selectedCount selected") },
            navigationIcon = {
                IconButton(onClick = onClearSelection, modifier = described("Clear selection"), content = ComposableSingletonsTopBarWithSearch.closeIcon)
            },
            actions = {
                IconButton(onClick = onDeleteSelected, modifier = described("Delete selected"), content = ComposableSingletonsTopBarWithSearch.deleteSelectedIcon)
                IconButton(onClick = onShareSelected, modifier = described("Share selected"), content = ComposableSingletonsTopBarWithSearch.shareIcon)
            }
        )

        // A plain Row, unlike TopAppBar, does not keep clear of the status bar on its own, hence
        // the padding.
        searching -> Row(modifier = Modifier.statusBarsPadding(), verticalAlignment = Alignment.CenterVertically) {
            // Clears the text before turning search off, so the next search opens with an empty
            // field.
            IconButton(onClick = {
                onSearchTextChange("")
                onSearchingChange(false)
            }, modifier = described("Leave search"), content = ComposableSingletonsTopBarWithSearch.backIcon)
            // The weight gives the field all the width the two buttons leave.
            Box(Modifier.weight(1f)) {
                RecorderSearchBar(
                    text = searchText,
                    onTextChange = onSearchTextChange,
                    onSearch = {},
                    expanded = false,
                    onExpandedChange = {},
                    showMenu = onMenuClick
                )
            }
            // Only empties the text; searching stays true, so this row stays on screen.
            IconButton(onClick = { onSearchTextChange("") }, modifier = described("Clear search"), content = ComposableSingletonsTopBarWithSearch.closeIcon)
        }

        else -> TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onMenuClick, modifier = described("Open drawer"), content = ComposableSingletonsTopBarWithSearch.menuIcon)
            },
            actions = {
                IconButton(onClick = { onSearchingChange(true) }, modifier = described("Search"), content = ComposableSingletonsTopBarWithSearch.searchIcon)
                if (onDeleteFolder != null) {
                    // onDeleteFolder is a parameter, so the null check smart-casts it to a
                    // non-null lambda here.
                    IconButton(onClick = onDeleteFolder, modifier = described("Delete folder"), content = ComposableSingletonsTopBarWithSearch.deleteFolderIcon)
                }
            }
        )
    }
}
