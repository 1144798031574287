/*
 * Stops, resets and releases the MediaRecorder held in shared Compose state when the disposable
 * effect ends, in that order, continuing past each failure so the recorder is still released.
 */
package com.pelvetro.recordmaster.screens

import android.media.MediaRecorder
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class RecorderCleanup(
    private val recorderRef: MutableState<MediaRecorder?>
) : DisposableEffectResult {
    override fun dispose() {
        try {
            // A null reference skips teardown, but the state is still cleared below.
            recorderRef.value?.let {
                // Each step may fail depending on the recorder's state; keep releasing regardless.
                try {
                    it.stop()
                } catch (e: Exception) {
                }
                try {
                    it.reset()
                } catch (e: Exception) {
                }
                try {
                    it.release()
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            Log.w("RecordingScreen", "cleanup error", e)
        } finally {
            // Clearing in finally leaves the shared state null even if teardown threw.
            recorderRef.value = null
        }
    }
}
