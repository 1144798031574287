/*
 * Holds two file helpers: a move with a copy fallback and a player release keyed on the path being
 * played.
 */
package com.pelvetro.recordmaster.utils

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import com.pelvetro.recordmaster.screens.PlayerReleaser
import java.io.File

/**
 * Moves [file] into [dir], keeping its name, and creates [dir] when it is missing. Where a plain
 * rename is refused (another file system) the file is copied, then deleted.
 */
fun moveFileToDir(file: File, dir: File): Boolean {
    dir.mkdirs()
    val target = File(dir, file.name)
    // renameTo reports failure by returning false, not by throwing, which sends the move on to the
    // copy.
    if (file.renameTo(target)) {
        return true
    }
    return try {
        // overwrite replaces a same-named file in dir; the result is then that of the delete.
        file.copyTo(target, overwrite = true)
        file.delete()
    } catch (_: Exception) {
        false
    }
}

/**
 * Stops and releases the player when [file] is the one that [playingPath] names, so the file can
 * go away while nothing holds it.
 */
fun stopIfPlayingAndCleanup(file: File, mediaPlayer: MutableState<MediaPlayer?>, playingPath: String?) {
    if (playingPath == file.absolutePath) {
        PlayerReleaser(mediaPlayer).dispose()
    }
}
