package com.pelvetro.recordmaster.screens

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Prepares the given [file] with a new [MediaPlayer] and starts playback as soon
 * as it is prepared.
 *
 * [scope] is used to launch snackbar error messages asynchronously. [context]
 * is passed to the player together with the file URI. [playerState], [durationState],
 * [isPlayingState], and [currentPosState] are Compose state references updated
 * as events occur. [snackbarHostState] shows error messages on failure.
 *
 * @param scope coroutine scope for snackbar dispatch.
 * @param context Android context used to open the file URI.
 * @param file audio file to prepare playback for.
 * @param playerState mutable holder for the active [MediaPlayer] instance.
 * @param durationState mutable holder for total duration in milliseconds.
 * @param isPlayingState mutable holder indicating play/pause state.
 * @param currentPosState mutable holder for current playback position in milliseconds.
 * @param snackbarHostState snackbar host for error display.
 */
fun prepareAndPlay(
    scope: CoroutineScope,
    context: Context,
    file: File,
    playerState: MutableState<MediaPlayer?>,
    durationState: MutableState<Int>,
    isPlayingState: MutableState<Boolean>,
    currentPosState: MutableState<Int>,
    snackbarHostState: SnackbarHostState
) {
    var mp: MediaPlayer? = null
    try {
        mp = MediaPlayer()
        mp.setDataSource(context, Uri.fromFile(file))
        // playerState is set only after preparation succeeds, so a player that never becomes
        // prepared is never visible through it.
        mp.setOnPreparedListener { player ->
            durationState.value = player.duration
            playerState.value = player
            player.start()
            isPlayingState.value = true
        }
        mp.setOnCompletionListener {
            isPlayingState.value = false
            // Pins the position to the full duration so the position reads as the end once
            // playback finishes.
            currentPosState.value = durationState.value
        }
        // Returning true marks the error as handled, so MediaPlayer does not also invoke the
        // completion listener: playback is marked stopped here, and a player that never reached
        // playerState is released.
        mp.setOnErrorListener { player, what, extra ->
            isPlayingState.value = false
            if (playerState.value !== player) player.release()
            scope.launch { showPlaybackError(snackbarHostState, what, extra) }
            true
        }
        // Returns at once; playback begins in the prepared listener above.
        mp.prepareAsync()
    } catch (e: Exception) {
        // Synchronous failures from setDataSource or prepareAsync land here and release the player;
        // the report is launched in scope so this call does not wait on it.
        mp?.release()
        scope.launch { reportPrepareError(snackbarHostState, e) }
    }
}
