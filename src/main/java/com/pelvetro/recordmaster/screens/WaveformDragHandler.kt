package com.pelvetro.recordmaster.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a [PointerInputEventHandler] that detects drag gestures on the
 * waveform. On every drag event the horizontal scroll is applied via
 * [scrollByDrag]. When the drag ends, the midpoint of the viewport is converted
 * to a progress fraction and [onSeek] is called with the final position.
 *
 * @param scrollState the horizontal scroll state of the waveform row.
 * @param padStartPx left padding in pixels before the waveform content begins.
 * @param totalWidthPx total pixel width of the waveform content.
 * @param onSeek callback invoked with the progress fraction (0–1) on scroll and on drag end.
 * @param viewportWidthPxState mutable holder for the viewport width in pixels.
 * @param coroutineScope used to launch scroll operations during the drag.
 */
fun waveformDragHandler(
    scrollState: ScrollState,
    padStartPx: Float,
    totalWidthPx: Float,
    onSeek: (Float) -> Unit,
    viewportWidthPxState: MutableState<Int>,
    coroutineScope: CoroutineScope
): PointerInputEventHandler = PointerInputEventHandler {
    // onDragEnd repeats the midpoint formula from scrollByDrag, so both must change together.
    detectDragGestures(
        onDrag = { change: PointerInputChange, dragAmount: Offset ->
            change.consume()
            coroutineScope.launch {
                // onDrag is not a suspend callback, so each delta launches its own coroutine, and
                // scrollByDrag seeks after every delta.
                scrollByDrag(scrollState, dragAmount, padStartPx, totalWidthPx, onSeek, viewportWidthPxState)
            }
        },
        onDragEnd = {
            val viewportWidth = viewportWidthPxState.value.toFloat()
            val adjustedX = (scrollState.value + viewportWidth / 2f - padStartPx).coerceIn(0f, totalWidthPx)
            val progress = (adjustedX / totalWidthPx).coerceIn(0f, 1f)
            onSeek(progress)
        }
    )
}
