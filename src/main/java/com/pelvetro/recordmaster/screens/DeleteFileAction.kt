/*
 * Deletes one recording as a no-argument callback. It first passes the file, the player state and
 * the playing path to stopIfPlayingAndCleanup, then deletes the file, then stores a recomputed key
 * for the garbage directory in shared state.
 */
package com.pelvetro.recordmaster.screens

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import com.pelvetro.recordmaster.helpers.SnackbarManager
import com.pelvetro.recordmaster.utils.computeDirKey
import com.pelvetro.recordmaster.utils.stopIfPlayingAndCleanup
import java.io.File

class DeleteFileAction(
    private val file: File,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val garbageDir: File,
    private val playingPath: MutableState<String?>,
    private val garbageDirKey: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        // The playing path is read at call time, and this step runs before the delete.
        stopIfPlayingAndCleanup(file, mediaPlayer, playingPath.value)
        // The garbage key is refreshed even when deletion fails, and the failure is reported.
        if (!file.delete()) SnackbarManager.show { it.showSnackbar("Failed to delete recording") }
        garbageDirKey.value = computeDirKey(garbageDir)
    }
}
