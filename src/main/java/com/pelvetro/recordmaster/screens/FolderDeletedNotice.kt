/*
 * Reports a deleted folder, with its name in quotes, through the supplied suspending callback.
 */
package com.pelvetro.recordmaster.screens

suspend fun notifyFolderDeleted(
    showMessage: suspend (String) -> Unit,
    name: String
) {
    showMessage("Folder \"$name\" deleted")
}
