/*
 * Holds fixed composable pieces for the home screen: the record icon, the texts and buttons of the
 * create-folder and delete-folder dialogs, and a spacer that ends a lazy list. Each piece is a
 * lambda stored as a val in an object, so it is built once and the same instance is handed to
 * callers every time. Callers pass these into slots, and the receiver type of each val decides
 * which slot it fits.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvetro.recordmaster.R
import com.pelvetro.recordmaster.ui.components.Symbol

object ComposableSingletonsHomeScreen {
    /**
     * Shows a 36dp record symbol. The tint comes from the current MaterialTheme when the icon is
     * composed, so it follows theme changes.
     */
    internal val recordIcon: @Composable () -> Unit = {
        Symbol(
            icon = R.drawable.fiber_manual_record_24px,
            tint = MaterialTheme.colorScheme.onErrorContainer,
            size = 36.dp
        ) 
    }

    internal val createFolderTitle: @Composable () -> Unit = {
        Text(text = "Create new folder")
    }

    internal val folderNameLabel: @Composable () -> Unit = {
        Text(text = "Folder name")
    }

    /**
     * The RowScope receiver means this can only be passed to a Row-scoped slot, such as a button's
     * content. All four dialog button labels share the 16sp, W600 style.
     */
    internal val createFolderCancelText: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    internal val createFolderConfirmText: @Composable RowScope.() -> Unit = {
        Text(text = "Create", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    /**
     * Body text of the delete dialog, telling the user what happens to the folder's contents.
     */
    internal val deleteFolderText: @Composable () -> Unit = {
        Text(
            text = "Contents will be moved to Recently deleted, then the folder will be removed."
        )
    }

    internal val deleteFolderCancelText: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    internal val deleteFolderConfirmText: @Composable RowScope.() -> Unit = {
        Text(text = "Delete", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    /**
     * The LazyItemScope receiver lets this serve as the content of a lazy list item. It adds 140dp
     * of empty space after the list's last entry.
     */
    internal val listEndSpacer: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(
                Modifier.height(140.dp)
            )
        }
}
