/*
 * Reports a failed pause via snackbar, suspending until it closes.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showPauseFailed(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Pause failed on this device")
}
