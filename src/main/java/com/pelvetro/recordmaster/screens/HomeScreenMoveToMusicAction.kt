/*
 * Moves one file into the music root, reversing the delete action's move to garbage. If that file
 * was playing, it clears the playing path. It recomputes the music and garbage keys, and also the
 * open folder's key when the file came from the folder shown in the folder tab. It posts no
 * message and leaves the selection as it is.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState
import com.pelvetro.recordmaster.utils.computeDirKey
import com.pelvetro.recordmaster.utils.moveFileToDir
import java.io.File

class HomeScreenMoveToMusicAction(
    private val file: File,
    private val musicDir: File,
    private val garbageDir: File,
    private val playingPath: MutableState<String?>,
    private val rootDirKey: MutableState<Long>,
    private val garbageDirKey: MutableState<Long>,
    private val currentTab: MutableState<String>,
    private val selectedFolderName: MutableState<String?>,
    private val selectedFolderKey: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        val parentDir = file.parentFile
        moveFileToDir(file, musicDir)
        if (playingPath.value == file.absolutePath) {
            playingPath.value = null
        }
        rootDirKey.value = computeDirKey(musicDir)
        garbageDirKey.value = computeDirKey(garbageDir)
        if (currentTab.value == "folder" && parentDir?.name == selectedFolderName.value) {
            selectedFolderKey.value = computeDirKey(File(musicDir, selectedFolderName.value!!))
        }
    }
}
