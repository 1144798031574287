package com.pelvetro.recordmaster.screens

import android.media.audiofx.Visualizer
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

/**
 * [Visualizer.OnDataCaptureListener] that captures waveform samples and forwards
 * copies of them to [waveformRaw], at most once every 28 ms. FFT capture is not handled.
 */
class WaveformCaptureListener(
    private val lastCaptureNs: Ref.LongRef,
    private val waveformRaw: MutableState<ByteArray?>
) : Visualizer.OnDataCaptureListener {
    override fun onWaveFormDataCapture(v: Visualizer?, waveform: ByteArray?, samplingRate: Int) {
        if (waveform == null) return
        val now = System.nanoTime()
        // Drops any capture within 28 ms of the last accepted one, which caps updates at about 35
        // per second.
        if (now - lastCaptureNs.element < 28_000_000L) return
        lastCaptureNs.element = now
        // A copy keeps the stored bytes independent of the array passed in.
        waveformRaw.value = waveform.copyOf()
    }

    override fun onFftDataCapture(v: Visualizer?, fft: ByteArray?, samplingRate: Int) {}
}
