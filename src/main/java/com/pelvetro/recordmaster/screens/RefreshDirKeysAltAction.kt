/*
 * Refreshes the shared keys for the music root and the garbage directory each time it is invoked.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState
import com.pelvetro.recordmaster.utils.computeDirKey
import java.io.File

class RefreshDirKeysAltAction(
    private val musicDir: File,
    private val garbageDir: File,
    private val rootDirKey: MutableState<Long>,
    private val garbageDirKey: MutableState<Long>,
    private val selectedFolderName: MutableState<String?>,
    private val selectedFolderKey: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        rootDirKey.value = computeDirKey(musicDir)
        garbageDirKey.value = computeDirKey(garbageDir)
        // A selected folder is refreshed only when its name is non-null. It is looked up as a
        // child of musicDir, and otherwise its key stays unchanged.
        selectedFolderName.value?.let { name ->
            val folder = File(musicDir, name)
            selectedFolderKey.value = computeDirKey(folder)
        }
    }
}
