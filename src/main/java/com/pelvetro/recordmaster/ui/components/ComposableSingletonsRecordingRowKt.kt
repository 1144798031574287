/*
 * Holds composable lambdas as properties of a single object, so each one is built once when the
 * object initializes and every caller reuses that same instance. Icons for the row menu and
 * settings tiles, the options-sheet drag handle, and dialog titles and button labels all come from
 * here. None of them takes parameters, so their look depends only on the current MaterialTheme.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvetro.recordmaster.R

/** Shared composable lambdas used by the recording row, its bottom sheet and its dialogs. */
object ComposableSingletonsRecordingRowKt {

    /**
     * Tinted with the theme's onSurface color, which is read at composition time, so it follows
     * theme changes.
     */
    internal val moreIcon: @Composable () -> Unit = {
        Symbol(R.drawable.more_vert_24px, tint = MaterialTheme.colorScheme.onSurface)
    }

    // Drag handle shown at the top of the options sheet
    internal val dragHandle: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(top = 22.dp)) {
            // Draws a 32 by 4 dp bar. The 50 dp corner radius is larger than half the bar's
            // height, and Compose clamps it to that half, so both ends come out fully round.
            Box(
                Modifier
                    .width(32.dp)
                    .height(4.dp)
                    .background(
                        MaterialTheme.colorScheme.onSurfaceVariant,
                        RoundedCornerShape(50.dp)
                    )
            )
        }
    }

    internal val restoreIcon: @Composable () -> Unit = {
        SettingsTileIcon(R.drawable.restore_from_trash_24px)
    }

    /**
     * This is the only tile icon that passes true as the second argument. The other tile icons
     * keep that parameter's default.
     */
    internal val deleteForeverIcon: @Composable () -> Unit = {
        SettingsTileIcon(R.drawable.delete_forever_24px, true)
    }

    internal val deleteIcon: @Composable () -> Unit = {
        SettingsTileIcon(R.drawable.delete_24px)
    }

    internal val editIcon: @Composable () -> Unit = {
        SettingsTileIcon(R.drawable.edit_24px)
    }

    internal val moveIcon: @Composable () -> Unit = {
        SettingsTileIcon(R.drawable.drive_file_move_24px)
    }

    internal val folderIcon: @Composable () -> Unit = {
        SettingsTileIcon(R.drawable.folder_24px)
    }

    internal val shareIcon: @Composable () -> Unit = {
        SettingsTileIcon(R.drawable.share_24px)
    }

    /**
     * The RowScope receiver lets this label fill a slot that expects row content. moveCancelText
     * and renameCancelText draw the same text but are separate instances.
     */
    internal val moveCancelText: @Composable RowScope.() -> Unit = {
        Text("Cancel", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    /**
     * Uses default Text styling, unlike the 16 sp W600 button labels.
     */
    internal val moveToFolderTitle: @Composable () -> Unit = {
        Text("Move to folder")
    }

    internal val renameConfirmText: @Composable RowScope.() -> Unit = {
        Text("Rename", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    internal val renameCancelText: @Composable RowScope.() -> Unit = {
        Text("Cancel", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    internal val renameTitle: @Composable () -> Unit = {
        Text("Rename")
    }

    /**
     * Emits no UI. It fits any slot that must receive a composable but should show nothing.
     */
    internal val emptyContent: @Composable () -> Unit = {
    }
}
