/*
 * Drives the home list through its real activity: search by name, selection by long press and tap,
 * and the delete, clear and share actions on a selection. Every test first writes recordings into
 * the app's folder and then calls launchApp, because the empty compose rule starts no activity
 * itself and the list reads the folder when it opens. Rows are found by the file name without its
 * .m4a ending, matched as the whole text of a node.
 */
package com.pelvetro.recordmaster

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SelectionAndSearchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A long press enters selection mode with one row, and a plain tap then adds a second. The
     * title counts each step, so the helper fails at once if either gesture is ignored.
     */
    private fun selectTwo(first: String, second: String) {
        compose.onNodeWithText(first).performTouchInput { longClick() }
        compose.waitForIdle()
        compose.onNodeWithText("1 selected").assertExists()
        compose.click(second)
        compose.onNodeWithText("2 selected").assertExists()
    }

    @Test
    fun searchNarrowsByNameAndClearingRestores() {
        recording("birthday.m4a")
        recording("meeting.m4a")
        compose.launchApp()

        compose.clickDescribed("Search")
        // Upper-case input still finds birthday, so the match ignores case.
        compose.onNode(hasSetTextAction()).performTextInput("BIRTH")
        compose.waitForIdle()
        compose.onNodeWithText("birthday").assertExists()
        compose.onNodeWithText("meeting").assertDoesNotExist()

        compose.clickDescribed("Clear search")
        compose.onNodeWithText("meeting").assertExists()
        // Clearing keeps the search field open; only leaving search removes the text field.
        compose.clickDescribed("Leave search")
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
    }

    @Test
    fun longPressSelectsTapAddsAndDeleteMovesBothToRecentlyDeleted() {
        recording("one.m4a")
        recording("two.m4a")
        recording("three.m4a")
        compose.launchApp()

        selectTwo("one", "two")
        compose.clickDescribed("Delete selected")

        // Deleting moves both files into the garbage folder under the recordings folder and leaves
        // the third in place. The Recordings title coming back shows that selection mode ended.
        assertEquals(setOf("one.m4a", "two.m4a"), garbageDir.list()!!.toSet())
        assertTrue(File(musicDir, "three.m4a").exists())
        compose.onNodeWithText("Recordings").assertExists()
    }

    @Test
    fun closeClearsTheSelection() {
        recording("solo.m4a")
        compose.launchApp()

        compose.onNodeWithText("solo").performTouchInput { longClick() }
        compose.waitForIdle()
        compose.clickDescribed("Clear selection")

        compose.onNodeWithText("Recordings").assertExists()
        // With the selection cleared, a tap opens the player again instead of selecting the row.
        compose.click("solo")
        compose.onNodeWithText("Play").assertExists()
    }

    @Test
    fun shareOfASelectionSendsEveryUri() {
        val first = recording("first.m4a")
        val second = recording("second.m4a")
        val app = compose.launchApp()

        selectTwo("first", "second")
        compose.clickDescribed("Share selected")

        // The share is sent wrapped in a chooser, which sharedIntent unwraps; the Uris keep the
        // order in which the rows were selected.
        val send = app.sharedIntent()
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(2, uris.size)
        assertProviderUri(first, uris[0])
        assertProviderUri(second, uris[1])
    }
}
