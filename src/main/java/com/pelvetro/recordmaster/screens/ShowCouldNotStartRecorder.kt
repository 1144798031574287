/*
 * Shows a snackbar saying the recorder could not start, suspending until dismissed.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showCouldNotStartRecorder(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Could not start recorder")
}
