/*
 * Stores a file's metadata duration, in milliseconds, into the given state.
 */
package com.pelvetro.recordmaster.screens

import android.media.MediaMetadataRetriever
import androidx.compose.runtime.MutableState
import java.io.File

private fun loadDuration(file: File, duration: MutableState<Int>) {
    val mmr = MediaMetadataRetriever()
    val dur = try {
        mmr.setDataSource(file.absolutePath)
        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    } finally {
        mmr.release()
    }
    // Missing or non-numeric metadata returns early and keeps the old value.
    duration.value = dur?.toIntOrNull() ?: return
}
