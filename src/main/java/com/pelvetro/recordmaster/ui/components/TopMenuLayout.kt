/*
 * Renders the player's overflow menu and the About file dialog that one of its items opens, plus
 * two small wrappers for menu text and icons. Two remembered values drive it: expanded shows the
 * menu, and a non-null aboutPath shows the dialog. Every item first collapses the menu, then acts.
 */
package com.pelvetro.recordmaster.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavController
import androidx.compose.material3.DropdownMenu as MaterialDropdownMenu

// The player's "More options" menu. Its capture-free lambdas are those of
// ComposableSingletonsTopMenuKt.

/**
 * Delete and Share call the screen's callbacks; About file shows the AudioInfo of the recording
 * that the current back stack entry's "path" argument names.
 */
@Composable
fun DropdownMenu(
    navController: NavController,
    onDeleteClick: () -> Unit,
    onShareClick: () -> Unit
) {
    var expanded by remember { mutableStateOf(false) }
    // Null means no dialog; the dialog's dismiss sets it back to null.
    var aboutPath by remember { mutableStateOf<String?>(null) }

    // The Box makes the button the anchor that the dropdown positions itself against.
    Box {
        IconButton(onClick = { expanded = true }, content = ComposableSingletonsTopMenuKt.moreIcon)
        MaterialDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(
                text = ComposableSingletonsTopMenuKt.deleteText,
                leadingIcon = ComposableSingletonsTopMenuKt.deleteIcon,
                onClick = {
                    expanded = false
                    onDeleteClick()
                }
            )
            DropdownMenuItem(
                text = ComposableSingletonsTopMenuKt.shareText,
                leadingIcon = ComposableSingletonsTopMenuKt.shareIcon,
                onClick = {
                    expanded = false
                    onShareClick()
                }
            )
            // The path argument is read from the back stack entry and URL-decoded, e.g. "%2Fa.m4a"
            // to "/a.m4a"; with no entry or no argument aboutPath stays null and nothing opens.
            DropdownMenuItem(
                text = ComposableSingletonsTopMenuKt.aboutFileText,
                leadingIcon = ComposableSingletonsTopMenuKt.aboutFileIcon,
                onClick = {
                    expanded = false
                    aboutPath = navController.currentBackStackEntry?.arguments?.getString("path")?.let { Uri.decode(it) }
                }
            )
        }
    }

    aboutPath?.let { path ->
        AboutFileDialog(readAudioInfo(path), onDismiss = { aboutPath = null })
    }
}

@Composable
fun DropDownMenuText(text: String) {
    Text(text)
}

@Composable
fun DropDownMenuIcon(icon: Int) {
    // Tinted onSurface so icons match the menu's text color.
    Symbol(icon, tint = MaterialTheme.colorScheme.onSurface)
}
