/*
 * Mirrors player progress into UI state except while the user seeks, so their position isn't
 * overwritten.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState
import kotlin.ranges.coerceIn

private fun updateProgress(
    fracFromPlayer: Float,
    isUserSeeking: MutableState<Boolean>,
    uiProgress: MutableState<Float>
) {
    // For example, 1.03 is shown as 1f.
    if (!isUserSeeking.value) uiProgress.value =
        fracFromPlayer.coerceIn(
            0f,
            1f
        )
}
