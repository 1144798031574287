/*
 * Shows a snackbar with the raw what and extra playback error codes.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.SnackbarHostState

suspend fun showPlaybackError(snackbarHostState: SnackbarHostState, what: Int, extra: Int){
  snackbarHostState.showSnackbar("Playback error: what=$what extra=$extra")


}
