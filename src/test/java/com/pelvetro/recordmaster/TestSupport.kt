/*
 * Gives the tests one place for the app's folders, fixed file times, extension functions on the
 * compose rule and checks on what the activity shared. recording writes a file the app will find,
 * and playable lets Robolectric's MediaPlayer open it. launchApp must come after both, because the
 * list reads the folder on start. Every click helper waits for idle, so the next assertion sees
 * the screen after recomposition.
 */
package com.pelvetro.recordmaster

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.pelvetro.recordmaster.utils.recordingsDir
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

// Files that a test makes where the app looks for them, and the app started as a person starts it.

val context: Context get() = ApplicationProvider.getApplicationContext()

/**
 * Taken from the app's own recordingsDir, so tests write exactly where the app reads.
 */
val musicDir: File get() = recordingsDir(context)

val garbageDir: File get() = File(musicDir, "garbage")

/** 2026-03-02 12:00 UTC plus [minutes]. */
fun at(minutes: Int): Long = 1772452800000L + minutes * 60_000L

/** The day header that the home list shows for [time]. */
fun day(time: Long): String = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(Date(time))

/**
 * Writes 64 zero bytes, creating any missing parent folders, and sets the time only afterwards,
 * because writing the file moves its modification time to now.
 */
fun recording(name: String, modified: Long = at(0), dir: File = musicDir): File =
    File(dir, name).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(64))
        setLastModified(modified)
    }

/** Lets Robolectric's MediaPlayer open [file] by path and by Uri, as the two screens do. */
fun playable(file: File, durationMs: Int = 60_000) {
    // Duration is in milliseconds, with no preparation delay. The shadow looks media up by the
    // exact data source, hence the two registrations below.
    val info = ShadowMediaPlayer.MediaInfo(durationMs, 0)
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), info)
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.fromFile(file)), info)
}

fun ComposeTestRule.launchApp(): ActivityScenario<MainActivity> {
    // FileProvider caches each authority's roots in a static map that outlives Robolectric's
    // folders of one test: forget them, so that they are this test's.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    // waitForIdle lets the first composition finish before the test looks for nodes.
    return ActivityScenario.launch(MainActivity::class.java).also { waitForIdle() }
}

fun ComposeTestRule.click(text: String) {
    onNodeWithText(text).performClick()
    waitForIdle()
}

fun ComposeTestRule.clickDescribed(description: String) {
    onNodeWithContentDescription(description).performClick()
    waitForIdle()
}

fun ComposeTestRule.openDrawerAt(entry: String) {
    clickDescribed("Open drawer")
    click(entry)
}

/** The top of the node that shows [text], to compare the order of rows. */
fun ComposeTestRule.topOf(text: String): Float =
    onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

/** Clicks the button or entry that shows [text] in the open dialog. */
fun ComposeTestRule.clickInDialog(text: String) {
    // Requiring a dialog ancestor keeps a node with the same text behind the dialog from matching.
    onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
    waitForIdle()
}

/** The chooser's inner intent, from what [scenario]'s activity started last. */
fun ActivityScenario<MainActivity>.sharedIntent(): Intent {
    // onActivity runs its block on the main thread before it returns, so shared is set by the time
    // it is read below.
    var shared: Intent? = null
    onActivity {
        // This takes the intent off Robolectric's record of started activities, so the chooser
        // must be the activity that was started.
        val chooser = shadowOf(it).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
    }
    return shared!!
}

fun assertProviderUri(file: File, uri: Uri) {
    // The authority and the music path are what the app's FileProvider setup must produce for a
    // file lying directly in musicDir.
    assertEquals("content://com.pelvetro.recordmaster.provider/music/${file.name}", uri.toString())
}
