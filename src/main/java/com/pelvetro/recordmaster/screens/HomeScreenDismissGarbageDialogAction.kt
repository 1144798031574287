/*
 * Hides the garbage delete confirmation dialog by clearing its shared flag, without deleting
 * anything.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState

class HomeScreenDismissGarbageDialogAction(
    private val showGarbageConfirmDeleteDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showGarbageConfirmDeleteDialog.value = false
    }
}
