/*
 * Draws one recording as a row and owns only its UI flags: the options sheet and the rename and
 * move dialogs. Every action on the file is a callback, so the caller does the file work and
 * refreshes the list; the row only closes its sheet or dialog first. With `inGarbage` set, the
 * sheet offers Restore and Delete forever instead of the usual four entries, and both delete
 * entries call the same `onDelete`.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.pelvetro.recordmaster.R
import com.pelvetro.recordmaster.ui.components.tiles.ActionTile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One shape for every tile of the sheet and the move dialog, built once at file level instead of
 * on each recomposition.
 */
private val tileShape = RoundedCornerShape(18.dp)

/**
 * One recording of the list: its play toggle, name and time, and the more button that opens its
 * options sheet (Delete, Rename, Move to folder, Share; in Recently deleted, Restore and Delete
 * forever) with the Rename and Move to folder dialogs.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun RecordingRow(
    file: File,
    isPlaying: Boolean,
    selected: Boolean,
    inGarbage: Boolean,
    folders: List<File>,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onPlayToggle: () -> Unit,
    onDelete: () -> Unit,
    onRestore: () -> Unit,
    onRename: (String) -> Unit,
    onMove: (File) -> Unit,
    onShare: () -> Unit
) {
    // Three separate flags, so the sheet can close while a rename or move dialog opens from it.
    var showSheet by remember { mutableStateOf(false) }
    var showRename by remember { mutableStateOf(false) }
    var showMove by remember { mutableStateOf(false) }
    // Keyed on the file and its modification time, so a change to either reformats the time. HH:mm
    // is a 24-hour clock: 9:05 pm shows as 21:05.
    val time = remember(file, file.lastModified()) {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(file.lastModified()))
    }

    // The clickable comes before the padding, so the padded edge reacts too. A tap goes to
    // `onClick`, a long press to `onLongClick`, and the selected colour fills the whole row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon follows `isPlaying`, which the caller sets only for the row that is playing.
        IconButton(onClick = onPlayToggle) {
            if (isPlaying) {
                Symbol(R.drawable.pause_24px, desc = "Pause")
            } else {
                Symbol(R.drawable.play_arrow_24px, desc = "Play")
            }
        }
        // Takes the width left between the two buttons; a long name is cut to one line.
        Column(Modifier.weight(1f)) {
            Text(file.nameWithoutExtension, maxLines = 1)
            Text(time, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // Opens the options sheet; the row's own tap does not.
        IconButton(
            onClick = { showSheet = true },
            modifier = Modifier.semantics { contentDescription = "Options" },
            content = ComposableSingletonsRecordingRowKt.moreIcon
        )
    }

    // Each tile closes the sheet before its action, so the sheet is gone even when the action
    // changes the list.
    if (showSheet) {
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            dragHandle = ComposableSingletonsRecordingRowKt.dragHandle
        ) {
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // In Recently deleted, Delete forever calls the same `onDelete` as Delete; what
                // that does is up to the caller.
                if (inGarbage) {
                    ActionTile(headline = "Restore", leading = ComposableSingletonsRecordingRowKt.restoreIcon, shape = tileShape, onClick = {
                        showSheet = false
                        onRestore()
                    })
                    ActionTile(headline = "Delete forever", leading = ComposableSingletonsRecordingRowKt.deleteForeverIcon, shape = tileShape, danger = true, onClick = {
                        showSheet = false
                        onDelete()
                    })
                } else {
                    ActionTile(headline = "Delete", leading = ComposableSingletonsRecordingRowKt.deleteIcon, shape = tileShape, onClick = {
                        showSheet = false
                        onDelete()
                    })
                    // Rename and Move only switch from the sheet to their dialogs; the file work
                    // happens when a dialog is confirmed.
                    ActionTile(headline = "Rename", leading = ComposableSingletonsRecordingRowKt.editIcon, shape = tileShape, onClick = {
                        showSheet = false
                        showRename = true
                    })
                    ActionTile(headline = "Move to folder", leading = ComposableSingletonsRecordingRowKt.moveIcon, shape = tileShape, onClick = {
                        showSheet = false
                        showMove = true
                    })
                    ActionTile(headline = "Share", leading = ComposableSingletonsRecordingRowKt.shareIcon, shape = tileShape, onClick = {
                        showSheet = false
                        onShare()
                    })
                }
            }
        }
    }

    if (showRename) {
        // Remembered inside the branch, so each opening starts from the file's current name. The
        // text is handed over as typed; trimming, keeping the extension and empty names are left
        // to the caller.
        var name by remember { mutableStateOf(file.nameWithoutExtension) }
        AlertDialog(
            onDismissRequest = { showRename = false },
            title = ComposableSingletonsRecordingRowKt.renameTitle,
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    showRename = false
                    onRename(name)
                }, content = ComposableSingletonsRecordingRowKt.renameConfirmText)
            },
            dismissButton = {
                TextButton(onClick = { showRename = false }, content = ComposableSingletonsRecordingRowKt.renameCancelText)
            }
        )
    }

    // One tile per entry of `folders`, which the caller has already filtered; with no folders,
    // only Cancel is left.
    if (showMove) {
        AlertDialog(
            onDismissRequest = { showMove = false },
            title = ComposableSingletonsRecordingRowKt.moveToFolderTitle,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    folders.forEach { folder ->
                        ActionTile(headline = folder.name, leading = ComposableSingletonsRecordingRowKt.folderIcon, shape = tileShape, onClick = {
                            showMove = false
                            onMove(folder)
                        })
                    }
                }
            },
            confirmButton = ComposableSingletonsRecordingRowKt.emptyContent,
            dismissButton = {
                TextButton(onClick = { showMove = false }, content = ComposableSingletonsRecordingRowKt.moveCancelText)
            }
        )
    }
}
