/*
 * Stops and releases the shared player and clears it, then deletes the file, calling onDone on
 * success and otherwise showing a snackbar.
 */
package com.pelvetro.recordmaster.screens

import android.media.MediaPlayer
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import java.io.File

private suspend fun deleteRecording(
    player: MutableState<MediaPlayer?>,
    file: File,
    snackbarHostState: SnackbarHostState,
    onDone: () -> Unit
) {
    // Stop and release failures are swallowed so that deletion still runs.
    try { player.value?.stop() } catch (e: Exception) {}
    try { player.value?.release() } catch (e: Exception) {}

    try {
        player.value = null
        val ok = file.delete()
        if (ok) onDone() else snackbarHostState.showSnackbar("Delete failed")
    } catch (e: Exception) {
        snackbarHostState.showSnackbar("Delete error: ${e.message}")
    }
}
