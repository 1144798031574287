/*
 * Reads a recording's metadata and shows it in a read-only dialog with a single Close action.
 */
package com.pelvetro.recordmaster.ui.components

import android.media.MediaMetadataRetriever
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import java.io.File

/** Reads the recording's container type and duration; what cannot be read stays unknown / 0. */
fun readAudioInfo(path: String): AudioInfo {
    // These defaults stand when `setDataSource` or a key fails; size and path come from the file,
    // not the retriever.
    var encoding = "Unknown"
    var duration = 0L
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(path)
        encoding = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE) ?: encoding
        duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (_: Exception) {
    } finally {
        // Runs on success and after any caught failure alike.
        retriever.release()
    }
    return AudioInfo(encoding, duration, File(path).length(), path)
}

@Composable
fun AboutFileDialog(info: AudioInfo, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("About file") },
        text = {
            Column {
                Text("Encoding: ${info.encoding}")
                // Duration is in milliseconds and divided as a whole number: 61500 shows as 61 s.
                Text("Duration: ${info.duration / 1000} s")
                Text("Size: ${info.size} bytes")
                Text("Path: ${info.path}")
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } }
    )
}
