package com.pelvetro.recordmaster.screens

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * Disposable effect result that safely stops and releases the [MediaPlayer] held
 * in [playerState], then clears the reference.
 *
 * @param playerState mutable holder whose value is set to null after release.
 */
class PlayerReleaser(
    private val playerState: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    /**
     * Stop and release are guarded separately, so a failing stop still lets release run, and the
     * reference is always cleared.
     */
    override fun dispose() {
        try { playerState.value?.stop() } catch (_: Exception) {}
        try { playerState.value?.release() } catch (_: Exception) {}
        playerState.value = null
    }
}
