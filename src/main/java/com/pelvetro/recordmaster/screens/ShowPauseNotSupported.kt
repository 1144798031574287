/*
 * Snackbar telling the user pausing is unsupported, suspending until it closes.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showPauseNotSupported(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Pause not supported on this device")
}
