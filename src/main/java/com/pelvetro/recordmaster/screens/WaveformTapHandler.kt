package com.pelvetro.recordmaster.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a [PointerInputEventHandler] that detects tap gestures on the
 * waveform. On tap, it converts the touch position to a progress fraction
 * (0–1) within the waveform, calls [onSeek], and animates the waveform scroll
 * to that position.
 *
 * @param scrollState the horizontal scroll state of the waveform row.
 * @param padStartPx left padding in pixels before the waveform content begins.
 * @param totalWidthPx total pixel width of the waveform content.
 * @param onSeek callback invoked with the progress fraction (0–1) of the tap.
 * @param coroutineScope used to launch the scroll animation.
 * @param viewportWidthPxState mutable holder for the viewport width in pixels.
 */
fun waveformTapHandler(
    scrollState: ScrollState,
    padStartPx: Float,
    totalWidthPx: Float,
    onSeek: (Float) -> Unit,
    coroutineScope: CoroutineScope,
    viewportWidthPxState: MutableState<Int>
): PointerInputEventHandler = PointerInputEventHandler {
    detectTapGestures { offset ->
        val adjustedX = (scrollState.value + offset.x - padStartPx).coerceIn(0f, totalWidthPx)
        // With a waveform 1000 px wide, x 250 gives progress 0.25.
        val progress = (adjustedX / totalWidthPx).coerceIn(0f, 1f)
        onSeek(progress)
        val viewportWidth = viewportWidthPxState.value
        // Scrolls only once the viewport has been measured; the seek above happens either way.
        if (viewportWidth > 0) {
            // Scrolling to this offset puts the tapped point padStartPx from the viewport's left
            // edge.
            val targetScroll = (progress * totalWidthPx).coerceIn(0f, totalWidthPx)
            coroutineScope.launch { animateWaveformScroll(scrollState, targetScroll) }
        }
    }
}
