/*
 * Tests the recording screen with Robolectric: pause and resume messages, stopping into a saved
 * file, discarding, and a refused microphone permission. Snackbars queue one after another, so a
 * test that waits for a later message first advances the main clock past the one showing.
 */
package com.pelvetro.recordmaster

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class RecordingScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Granting through the shadow application lets recording start without a permission prompt.
     */
    private fun grantMicrophone() = shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)

    /** Lets a short snackbar (4 s) time out, so the next one in the queue shows. */
    private fun letSnackbarGo() {
        // 5 s is one second past the short duration.
        compose.mainClock.advanceTimeBy(5_000)
        compose.waitForIdle()
    }

    @Test
    fun pauseAndResumeReportTheirState() {
        grantMicrophone()
        compose.launchApp()
        compose.clickDescribed("Record")
        compose.onNodeWithText("Recording").assertExists()

        compose.click("Pause")
        compose.onNodeWithText("Paused").assertExists()
        compose.click("Resume")
        // The "Paused" snackbar still holds the slot; "Resumed" shows only after it times out.
        letSnackbarGo()
        compose.onNodeWithText("Resumed").assertExists()
    }

    /** On a phone-sized screen, Stop still takes a click while the "Paused" message shows. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun stopAfterPauseKeepsTheFileAndReportsItAtHome() {
        grantMicrophone()
        compose.launchApp()
        compose.clickDescribed("Record")
        compose.click("Pause")
        compose.onNodeWithText("Paused").assertExists()
        compose.click("Stop")

        compose.onNodeWithText("Recordings").assertExists()
        // Lets the "Paused" snackbar go so the "Saved: " one is on screen.
        letSnackbarGo()
        // The message's only text, minus the "Saved: " prefix, is the saved file's path.
        val message = compose.onNode(hasText("Saved: ", substring = true)).fetchSemanticsNode()
            .config[SemanticsProperties.Text].single().text
        val saved = File(message.removePrefix("Saved: "))
        // Saved straight into musicDir as an .m4a file.
        assertEquals(musicDir, saved.parentFile)
        assertTrue(saved.name.endsWith(".m4a"))
    }

    @Test
    fun discardReturnsAndLeavesNoFile() {
        grantMicrophone()
        compose.launchApp()
        compose.clickDescribed("Record")
        compose.clickDescribed("Discard")

        compose.onNodeWithText("Recordings").assertExists()
        // Only files are counted, so folders in musicDir don't matter.
        assertEquals(emptyList<File>(), musicDir.listFiles()!!.filter { it.isFile })
    }

    @Test
    fun refusedMicrophoneReportsThatTheRecorderCouldNotStart() {
        // No grant this time, so pressing Record asks for the permission.
        val activity = compose.launchApp()
        compose.clickDescribed("Record")
        activity.onActivity {
            val request = shadowOf(it).lastRequestedPermission
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions.single())
            // Feeds a denial back to the activity as the system would.
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        compose.waitForIdle()
        compose.onNodeWithText("Could not start recorder").assertExists()
    }
}
