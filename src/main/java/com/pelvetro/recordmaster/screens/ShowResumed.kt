/*
 * Confirms a resume with a snackbar, suspending until it is dismissed.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showResumed(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Resumed")
}
