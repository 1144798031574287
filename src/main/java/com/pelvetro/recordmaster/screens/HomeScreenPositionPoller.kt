/*
 * Copies the player's position into currentPos every 200 ms while playback is on. It returns once
 * playback stops or the player is cleared, so resuming needs a new call.
 */
package com.pelvetro.recordmaster.screens

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState

class HomeScreenPositionPoller(
    private val mediaPlayer: MutableState<MediaPlayer?>,
    private val isPlaying: MutableState<Boolean>,
    private val currentPos: MutableState<Int>
) {
    suspend operator fun invoke() {
        while (isPlaying.value && mediaPlayer.value != null) {
            try {
                currentPos.value = mediaPlayer.value?.currentPosition ?: 0
            } catch (_: Exception) {
            }
            kotlinx.coroutines.delay(200)
        }
    }
}
