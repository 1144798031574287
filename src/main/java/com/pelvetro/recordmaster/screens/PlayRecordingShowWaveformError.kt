/*
 * Suspends while a snackbar shows the waveform failure's exception message.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

private suspend fun showWaveformError(snackbarHostState: SnackbarHostState, e: Exception) {
    snackbarHostState.showSnackbar("Waveform compute failed: ${e.message}")
}
