package com.pelvetro.recordmaster.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Applies a drag delta to [scrollState], then calls [onSeek] with the progress
 * fraction at the viewport midpoint.
 *
 * @param scrollState the horizontal scroll state of the waveform.
 * @param dragAmount drag delta (negated for scrolling direction).
 * @param padStartPx left padding in pixels before waveform content.
 * @param totalWidthPx total pixel width of the waveform content.
 * @param onSeek callback invoked with the progress fraction (0–1).
 * @param viewportWidthPxState mutable holder for the viewport width in pixels.
 */
suspend fun scrollByDrag(
    scrollState: ScrollState,
    dragAmount: Offset,
    padStartPx: Float,
    totalWidthPx: Float,
    onSeek: (Float) -> Unit,
    viewportWidthPxState: MutableState<Int>
) {
    try {
        // Negated so that dragging the content left moves forward in the waveform. Scroll failures
        // are ignored so the seek below still runs.
        scrollState.scrollBy(-dragAmount.x)
    } catch (_: Exception) {}
    val viewportWidth = viewportWidthPxState.value.toFloat()
    // The viewport midpoint is the playhead: scroll 300 + half of a 400 px viewport - pad 200 =
    // 300 px into the waveform.
    val adjustedX = (scrollState.value + viewportWidth / 2f - padStartPx).coerceIn(0f, totalWidthPx)
    val progress = (adjustedX / totalWidthPx).coerceIn(0f, 1f)
    onSeek(progress)
}
