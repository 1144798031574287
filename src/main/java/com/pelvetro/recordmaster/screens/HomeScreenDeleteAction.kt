/*
 * Handles a delete request for one file, and what it does depends on the current tab. Outside the
 * garbage tab, it moves the file into the garbage folder and stops tracking it as playing. It then
 * recomputes the keys for the music root, the garbage folder and, when it is on screen, the open
 * folder, and posts a message. In the garbage tab it only raises the confirmation dialog. In both
 * cases the file is dropped from the selection.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState
import com.pelvetro.recordmaster.utils.computeDirKey
import com.pelvetro.recordmaster.utils.moveFileToDir
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeScreenDeleteAction(
    private val file: File,
    private val garbageDir: File,
    private val musicDir: File,
    private val scope: CoroutineScope,
    private val currentTab: MutableState<String>,
    private val showGarbageConfirmDeleteDialog: MutableState<Boolean>,
    private val playingPath: MutableState<String?>,
    private val rootDirKey: MutableState<Long>,
    private val garbageDirKey: MutableState<Long>,
    private val selectedFolderName: MutableState<String?>,
    private val selectedFolderKey: MutableState<Long>,
    private val showMessage: suspend (String) -> Unit,
    private val selectedPaths: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        // Files already in the garbage tab need a confirmation before permanent deletion
        if (currentTab.value == "garbage") {
            showGarbageConfirmDeleteDialog.value = true
        } else {
            // The parent folder's name decides below whether the open folder view's key must be
            // recomputed.
            val parentDir = file.parentFile
            moveFileToDir(file, garbageDir)
            if (playingPath.value == file.absolutePath) {
                playingPath.value = null
            }
            rootDirKey.value = computeDirKey(musicDir)
            garbageDirKey.value = computeDirKey(garbageDir)
            if (currentTab.value == "folder" && parentDir?.name == selectedFolderName.value) {
                selectedFolderKey.value = computeDirKey(File(musicDir, selectedFolderName.value!!))
            }
            // showMessage suspends, so it runs in the scope and this non-suspending call does not
            // wait for it.
            scope.launch {
                HomeScreenGarbageMessage(showMessage).invoke()
            }
        }
        selectedPaths.value = selectedPaths.value - file.absolutePath
    }
}
