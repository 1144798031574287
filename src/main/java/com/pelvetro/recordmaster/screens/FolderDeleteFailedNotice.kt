/*
 * Reports a failed folder deletion through the supplied suspending message callback.
 */
package com.pelvetro.recordmaster.screens

suspend fun notifyFolderDeleteFailed(showMessage: suspend (String) -> Unit) {
    showMessage("Failed to delete folder")
}
