/*
 * Exercises the player screen on Robolectric with shadow media tracks: waveform peaks, the
 * no-audio-track error, play, pause and seeking, waveform taps across a width change, and the
 * menu's delete, share and About file. recordingWithTrack registers decodable PCM under the file's
 * path, so computePeaksFromAudioFile and the screen read the samples from the shadow extractor.
 * openPlayer then waits for text that appears only once the screen's background loading has
 * finished.
 */
package com.pelvetro.recordmaster

import android.content.Intent
import android.media.MediaFormat
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.view.updateLayoutParams
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.pelvetro.recordmaster.screens.computePeaksFromAudioFile
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class PlayRecordingScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** 16-bit little-endian PCM: [count] samples of each level in turn. */
    private fun pcm(count: Int, vararg levels: Int): ByteArray {
        // Two bytes per sample: pcm(100, 8000) gives 100 samples in 200 bytes.
        val buffer = ByteBuffer.allocate(levels.size * count * 2).order(ByteOrder.LITTLE_ENDIAN)
        // Levels go in order, each as a run of count equal samples.
        levels.forEach { level -> repeat(count) { buffer.putShort(level.toShort()) } }
        return buffer.array()
    }

    /** A playable recording of one minute with a track of [mime] that decodes to [samples]. */
    private fun recordingWithTrack(name: String, samples: ByteArray = pcm(100, 8000), mime: String = "audio/raw"): File {
        val file = recording(name)
        playable(file)
        // A non-audio mime gets a 16x16 video format, so the file has no audio track at all.
        val format = if (mime.startsWith("audio/")) MediaFormat.createAudioFormat(mime, 8000, 1) else MediaFormat.createVideoFormat(mime, 16, 16)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, samples)
        return file
    }

    /** Opens the player from [name]'s row and waits for the screen's work off the main thread to show [shown]. */
    private fun openPlayer(name: String, shown: String = "01:00"): ActivityScenario<MainActivity> {
        val app = compose.launchApp()
        compose.click(name)
        // waitUntil polls until the text appears and fails with a timeout after 5 s.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText(shown)).fetchSemanticsNodes().isNotEmpty() }
        return app
    }

    /** The button [offset] places from the play toggle in the button group: -1 replay, +1 forward. */
    private fun besideToggle(offset: Int): SemanticsNodeInteraction {
        // Requires exactly one toggleable node, the play toggle.
        val toggle = compose.onNode(isToggleable())
        val id = toggle.fetchSemanticsNode().id
        val group = toggle.onParent().onChildren()
        // Picks the toggle's sibling by its position within the parent's children.
        return group[group.fetchSemanticsNodes().indexOfFirst { it.id == id } + offset]
    }

    @Test
    fun peaksAreTheDecodedSamplesRmsScaledToTheLoudestBar() {
        val file = recordingWithTrack("levels.m4a", pcm(100, 16384, 8192, 0, -16384))

        // 400 samples into 4 bars of 100: RMS 16384, 8192, 0 and 16384 (the negative run squares
        // to the same level), each divided by the loudest, 16384.
        val peaks = runBlocking { computePeaksFromAudioFile(file.absolutePath, 4) }

        assertArrayEquals(floatArrayOf(1f, 0.5f, 0f, 1f), peaks, 1e-4f)
    }

    @Test
    fun fileWithoutAudioTrackReportsTheWaveformError() {
        recordingWithTrack("video.m4a", mime = "video/avc")
        // The wait for the error text is the assertion; it times out if the text never shows.
        openPlayer("video", shown = "Failed to load waveform: No audio track found")
    }

    @Test
    fun playPausesAndSeeksBySliderReplayAndForward() {
        recordingWithTrack("tune.m4a")
        openPlayer("tune")

        compose.click("Play")
        compose.onNodeWithText("Pause").assertExists()
        compose.click("Pause")
        compose.onNodeWithText("Play").assertExists()

        // Seeks through the slider's progress action: half of one minute is 00:30.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(0.5f) }
        compose.waitForIdle()
        compose.onNodeWithText("00:30").assertExists()

        // Forward then adds 10 s (00:30 to 00:40), and replay takes 5 s off (00:40 to 00:35).
        besideToggle(+1).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("00:40").assertExists()
        besideToggle(-1).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("00:35").assertExists()
    }

    @Test
    fun tappingTheWaveformUnderThePlayheadKeepsThePositionWhenTheViewWidens() {
        recordingWithTrack("wave.m4a")
        val app = openPlayer("wave")
        // The waveform is the node with a horizontal scroll range.
        val waveform = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        // The first tap lands while the app's view is narrower, the second once it has the
        // window's width again: both under the playhead, at the start.
        for (width in listOf(200, ViewGroup.LayoutParams.MATCH_PARENT)) {
            app.onActivity {
                // Sets the width of the content view's first child; MATCH_PARENT restores the full
                // width.
                it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).updateLayoutParams { this.width = width }
            }
            // A tap at the center, under the playhead, leaves the position at 00:00.
            waveform.performTouchInput { click(center) }
            compose.waitForIdle()
            compose.onNodeWithText("00:00").assertExists()
        }
        // A tap toward the right edge moves the position away from the start.
        waveform.performTouchInput { click(centerRight) }
        compose.waitForIdle()
        compose.onNodeWithText("00:00").assertDoesNotExist()
    }

    @Test
    fun menuDeleteRemovesTheFileAndReturnsHome() {
        val file = recordingWithTrack("gone.m4a")
        openPlayer("gone")

        compose.clickDescribed("More options")
        compose.click("Delete")

        // The file is gone from its path and the home screen is back.
        assertFalse(file.exists())
        compose.onNodeWithText("Recordings").assertExists()
    }

    @Test
    fun menuShareSendsTheProvidersContentUri() {
        val file = recordingWithTrack("shared.m4a")
        val app = compose.launchApp()
        compose.click("shared")
        compose.clickDescribed("More options")
        compose.click("Share")

        // Expects a single-file send, so ACTION_SEND carrying the provider's content Uri.
        val send = app.sharedIntent()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertProviderUri(file, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)
    }

    @Test
    fun aboutFileShowsSizeAndPath() {
        val file = recordingWithTrack("facts.m4a")
        openPlayer("facts")

        compose.clickDescribed("More options")
        compose.click("About file")

        compose.onNodeWithText("Size: 64 bytes").assertExists()
        // The dialog shows the recording's absolute path.
        compose.onNodeWithText("Path: ${file.absolutePath}").assertExists()
    }
}
