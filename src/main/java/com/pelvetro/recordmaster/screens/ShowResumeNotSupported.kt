/*
 * Snackbar telling the user resuming is unsupported, suspending until it closes.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showResumeNotSupported(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Resume not supported on this device")
}
