/*
 * Reports a save outcome in a snackbar: a non-null path is shown as saved, and null means failure.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showSaveResult(path: String?, snackbarHostState: SnackbarHostState) {
    if (path != null) {
        snackbarHostState.showSnackbar("Saved: $path")
    } else {
        snackbarHostState.showSnackbar("Save failed")
    }
}
