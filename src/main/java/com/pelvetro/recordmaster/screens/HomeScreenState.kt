package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState

// Reads and writes of the home screen's state holders, under the names that its action classes
// call them by.

fun readPlayingPath(state: MutableState<String?>): String? = state.value

fun writePlayingPath(state: MutableState<String?>, path: String?) {
    state.value = path
}

fun MutableState<String?>.getPlayingPath(): String? = value

/** "home", "garbage" or "folder". */
fun readCurrentTab(state: MutableState<String>): String = state.value

fun readSelectedFolderName(state: MutableState<String?>): String? = state.value

fun MutableState<String?>.getSelectedFolderName(): String? = value

fun readSelectedPaths(state: MutableState<Set<String>>): Set<String> = state.value

fun writeSelectedPaths(state: MutableState<Set<String>>, paths: Set<String>) {
    state.value = paths
}

/** Adds [path] to the selection, or takes it out when it is already there. */
fun toggleSelection(state: MutableState<Set<String>>, path: String) {
    state.value = if (path in state.value) state.value - path else state.value + path
}

@JvmName("toggleSelectionOf")
fun MutableState<Set<String>>.toggleSelection(path: String) = toggleSelection(this, path)

fun readIsPlaying(state: MutableState<Boolean>): Boolean = state.value

fun writeIsPlaying(state: MutableState<Boolean>, playing: Boolean) {
    state.value = playing
}

fun writeShowGarbageConfirmDeleteDialog(state: MutableState<Boolean>, show: Boolean) {
    state.value = show
}

fun writeDuration(state: MutableState<Int>, duration: Int) {
    state.value = duration
}

fun writeCurrentPos(state: MutableState<Int>, position: Int) {
    state.value = position
}

fun writeRootDirKey(state: MutableState<Long>, key: Long) {
    state.value = key
}

fun writeGarbageDirKey(state: MutableState<Long>, key: Long) {
    state.value = key
}

fun writeSelectedFolderKey(state: MutableState<Long>, key: Long) {
    state.value = key
}

fun MutableState<Long>.setRootDirKey(key: Long) = writeRootDirKey(this, key)

fun MutableState<Long>.setGarbageDirKey(key: Long) = writeGarbageDirKey(this, key)

fun MutableState<Long>.setSelectedFolderKey(key: Long) = writeSelectedFolderKey(this, key)
