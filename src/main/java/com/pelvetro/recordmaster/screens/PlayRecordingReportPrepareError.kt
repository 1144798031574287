/*
 * Reports a playback start that failed on the given host, with the exception's message in the
 * text.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun reportPrepareError(snackbarHostState: SnackbarHostState, e: Exception) {
    // Suspends until the snackbar is dismissed or times out.
    snackbarHostState.showSnackbar("Failed to play: ${e.message}")
}
