package com.pelvetro.recordmaster.screens

import android.media.audiofx.Visualizer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * Disposable effect result that safely disables and releases the [Visualizer]
 * held in [visualizerRef], then clears [waveformRaw].
 *
 * @param visualizerRef ref holder containing the [Visualizer] instance.
 * @param waveformRaw mutable holder for the raw waveform bytes to clear on dispose.
 */
class VisualizerReleaser(
    private val visualizerRef: Ref.ObjectRef<Visualizer?>,
    private val waveformRaw: MutableState<ByteArray?>
) : DisposableEffectResult {
    /**
     * Disabling comes before release, and each step is guarded so that one failure does not skip
     * the next.
     */
    override fun dispose() {
        try { visualizerRef.element?.setEnabled(false) } catch (_: Exception) {}
        try { visualizerRef.element?.release() } catch (_: Exception) {}
        waveformRaw.value = null
    }
}
