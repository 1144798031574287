/*
 * Reports a failed resume via snackbar, suspending until it is dismissed.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showResumeFailed(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Resume failed on this device")
}
