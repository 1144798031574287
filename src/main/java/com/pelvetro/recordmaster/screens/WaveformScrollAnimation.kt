package com.pelvetro.recordmaster.screens

import androidx.compose.foundation.ScrollState
import kotlin.math.roundToInt

/**
 * Animates the horizontal waveform [scrollState] to the given [targetScroll]
 * pixel offset.
 */
suspend fun animateWaveformScroll(scrollState: ScrollState, targetScroll: Float) {
    // The scroll offset takes whole pixels, so the target is rounded.
    scrollState.animateScrollTo(targetScroll.roundToInt())
}
