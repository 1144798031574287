/*
 * Passes this file's absolute path, together with the shared set of selected paths, to
 * toggleSelection as a no-argument callback.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState
import java.io.File

class ToggleSelectionAction(
    private val file: File,
    private val selectedPaths: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        val path = file.absolutePath
        toggleSelection(selectedPaths, path)
    }
}
