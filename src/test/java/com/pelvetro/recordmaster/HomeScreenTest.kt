/*
 * Checks the home list's order and day headers, the drawer's places, the row's play toggle and
 * opening the player by tapping a row. Rows are found by the file name without its extension, e.g.
 * "meeting" for meeting.m4a.
 */
package com.pelvetro.recordmaster

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun listsNewestFirstInDayGroups() {
        recording("oldest.m4a", at(0))
        recording("middle.m4a", at(30))
        recording("newest.m4a", at(24 * 60))
        compose.launchApp()

        // Smaller topOf means higher on screen, so the asserts require, top to bottom: the later
        // day's header, newest, the earlier day's header, middle, oldest.
        assertTrue(compose.topOf(day(at(24 * 60))) < compose.topOf("newest"))
        assertTrue(compose.topOf("newest") < compose.topOf(day(at(0))))
        assertTrue(compose.topOf(day(at(0))) < compose.topOf("middle"))
        assertTrue(compose.topOf("middle") < compose.topOf("oldest"))
    }

    @Test
    fun drawerSwitchesBetweenPlaces() {
        // One file in each place, plus an empty folder, so each switch can be told apart by what
        // is and is not listed.
        recording("at home.m4a")
        recording("thrown away.m4a", dir = garbageDir)
        recording("interview.m4a", dir = File(musicDir, "Work"))
        File(musicDir, "Empty").mkdirs()
        compose.launchApp()

        compose.openDrawerAt("Recently Deleted")
        compose.onNodeWithText("thrown away").assertExists()
        compose.onNodeWithText("at home").assertDoesNotExist()

        compose.openDrawerAt("Work")
        compose.onNodeWithText("interview").assertExists()
        compose.onNodeWithText("thrown away").assertDoesNotExist()

        compose.openDrawerAt("Empty")
        compose.onNodeWithText("Empty folder").assertExists()

        compose.openDrawerAt("Home")
        compose.onNodeWithText("at home").assertExists()
    }

    @Test
    fun playToggleStartsAndPausesTheRow() {
        playable(recording("song.m4a"))
        compose.launchApp()

        // The same toggle flips its description between Play and Pause.
        compose.clickDescribed("Play")
        compose.onNodeWithContentDescription("Pause").assertExists()
        compose.clickDescribed("Pause")
        compose.onNodeWithContentDescription("Play").assertExists()
    }

    @Test
    fun rowTapOpensThePlayer() {
        recording("meeting.m4a")
        compose.launchApp()

        compose.click("meeting")
        compose.onNodeWithText("Play").assertExists()
        // The missing Recordings title shows the home screen was left, while the name stays shown
        // on the player.
        compose.onNodeWithText("Recordings").assertDoesNotExist()
        compose.onNodeWithText("meeting").assertExists()
    }
}
