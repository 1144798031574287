/*
 * Plays, pauses or resumes one file through the shared MediaPlayer held in Compose state. Tapping
 * the current file switches between pause and start. Tapping another file releases the old player
 * and builds a new one. If that fails, it resets the playback state so no half-built player is
 * kept.
 */
package com.pelvetro.recordmaster.screens

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import java.io.File

class HomeScreenPlayToggle(
    private val file: File,
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val playingPath: MutableState<String?>,
    private val isPlaying: MutableState<Boolean>,
    private val duration: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        if (playingPath.value == file.absolutePath) {
            if (mediaPlayer.value?.isPlaying == true) {
                mediaPlayer.value?.pause()
                isPlaying.value = false
            } else if (mediaPlayer.value != null) {
                mediaPlayer.value?.start()
                isPlaying.value = true
            }
        } else {
            // Errors from stopping or releasing the old player are ignored, so the new file can
            // still start.
            try {
                mediaPlayer.value?.stop()
                mediaPlayer.value?.release()
            } catch (_: Exception) {
            }

            mediaPlayer.value = null

            var player: MediaPlayer? = null
            try {
                player = MediaPlayer()
                player.setDataSource(file.absolutePath)
                player.prepare()
                player.start()

                mediaPlayer.value = player
                playingPath.value = file.absolutePath

                isPlaying.value = true
                // MediaPlayer reports the duration in milliseconds.
                duration.value = player.duration
            } catch (_: Exception) {
                isPlaying.value = false
                playingPath.value = null

                player?.release()
                mediaPlayer.value = null
            }
        }
    }
}
