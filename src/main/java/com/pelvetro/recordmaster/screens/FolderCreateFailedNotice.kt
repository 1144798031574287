/*
 * Reports a failed folder creation through the supplied suspending message callback.
 */
package com.pelvetro.recordmaster.screens

suspend fun notifyFolderCreateFailed(showMessage: suspend (String) -> Unit) {
    showMessage("Failed to create folder")
}
