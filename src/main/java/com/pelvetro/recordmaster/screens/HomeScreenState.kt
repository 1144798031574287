/*
 * Flips one path in or out of a selection by writing a new set, which Compose then notices.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.runtime.MutableState

/** Adds [path] to the selection, or takes it out when it is already there. */
fun toggleSelection(state: MutableState<Set<String>>, path: String) {
    state.value = if (path in state.value) state.value - path else state.value + path
}
