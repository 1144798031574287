/*
 * Confirms a pause with a snackbar, suspending until it is dismissed.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showPaused(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Paused")
}
