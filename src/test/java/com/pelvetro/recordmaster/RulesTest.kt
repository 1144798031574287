/*
 * Checks three app rules without launching a screen. It tests that computeDirKey gives a folder a
 * new key after each kind of change, that LatestModifiedGroupFirst orders groups by their newest
 * file, and that prepareAndPlay turns a failing data source into a snackbar message. Each test
 * makes its files through the TestSupport helpers, so they land in the folder the app reads.
 */
package com.pelvetro.recordmaster

import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.pelvetro.recordmaster.screens.LatestModifiedGroupFirst
import com.pelvetro.recordmaster.screens.prepareAndPlay
import com.pelvetro.recordmaster.utils.computeDirKey
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class RulesTest {
    @Test
    fun dirKeyChangesWithEveryChangeOfTheFolder() {
        val dir = File(musicDir, "keys")
        // The folder does not exist yet at this point, and its key is expected to be 0.
        assertEquals(0L, computeDirKey(dir))
        val file = recording("a.m4a", dir = dir)
        val keys = mutableListOf(computeDirKey(dir))

        // Adding a file, renaming one and rewriting it from 64 bytes down to 10 each give a key,
        // so there are four keys in all. All four must differ, and a fresh call must repeat the
        // last one.
        recording("b.m4a", dir = dir)
        keys += computeDirKey(dir)
        file.renameTo(File(dir, "c.m4a"))
        keys += computeDirKey(dir)
        File(dir, "c.m4a").writeBytes(ByteArray(10))
        keys += computeDirKey(dir)

        assertEquals(keys.size, keys.toSet().size)
        assertEquals(keys.last(), computeDirKey(dir))
    }

    @Test
    fun groupsSortByTheirNewestFile() {
        val old = recording("old.m4a", at(0))
        val newer = recording("newer.m4a", at(10))
        val newest = recording("newest.m4a", at(20))
        // Map order puts b first, but a holds the newest file (at(20) against b's at(10)), so a
        // must sort first.
        val groups = mapOf("b" to listOf(newer), "a" to listOf(old, newest)).entries

        assertEquals(listOf("a", "b"), groups.sortedWith(LatestModifiedGroupFirst()).map { it.key })
    }

    @Test
    fun prepareAndPlayReportsAnUnreadableFile() {
        val file = recording("broken.m4a")
        // Robolectric's MediaPlayer throws this IOException when it is handed this file's Uri,
        // which is the source prepareAndPlay is expected to use.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.fromFile(file)), IOException("unreadable"))
        val host = SnackbarHostState()
        val player = mutableStateOf<MediaPlayer?>(null)

        // Dispatchers.Unconfined runs the launched work at once on this thread up to its first
        // suspension, so the snackbar is already showing when the call returns.
        prepareAndPlay(
            CoroutineScope(Dispatchers.Unconfined), context, file, player,
            mutableStateOf(0), mutableStateOf(false), mutableStateOf(0), host
        )

        assertEquals("Failed to play: unreadable", host.currentSnackbarData?.visuals?.message)
        assertNull(player.value)
    }
}
