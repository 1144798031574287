/*
 * Tests the actions of a row's Options menu: delete to Recently Deleted and restore, delete
 * forever with its confirmation, rename, move to a folder and share. Each test puts one file in
 * place before launch, so the single Options button belongs to that row.
 */
package com.pelvetro.recordmaster

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RowActionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Replaces the whole field text, then confirms in the dialog.
     */
    private fun rename(to: String) {
        compose.clickDescribed("Options")
        compose.click("Rename")
        compose.onNode(hasSetTextAction()).performTextReplacement(to)
        compose.clickInDialog("Rename")
    }

    @Test
    fun deleteMovesToRecentlyDeletedAndRestoreBringsItBack() {
        val file = recording("memo.m4a")
        compose.launchApp()

        compose.clickDescribed("Options")
        compose.click("Delete")
        compose.onNodeWithText("Moved to garbage").assertExists()
        // Delete moves the file into garbageDir under the same name.
        assertTrue(File(garbageDir, "memo.m4a").exists())
        compose.onNodeWithText("memo").assertDoesNotExist()

        compose.openDrawerAt("Recently Deleted")
        compose.clickDescribed("Options")
        compose.click("Restore")
        assertTrue(file.exists())
        // After restoring, the row leaves Recently Deleted and shows again at Home.
        compose.onNodeWithText("memo").assertDoesNotExist()
        compose.openDrawerAt("Home")
        compose.onNodeWithText("memo").assertExists()
    }

    @Test
    fun deleteForeverAsksFirstAndDismissKeepsTheFile() {
        val file = recording("old.m4a", dir = garbageDir)
        compose.launchApp()
        compose.openDrawerAt("Recently Deleted")

        compose.clickDescribed("Options")
        compose.click("Delete forever")
        compose.clickInDialog("Cancel")
        assertTrue(file.exists())

        compose.clickDescribed("Options")
        compose.click("Delete forever")
        // Choosing the item alone deletes nothing; only the dialog's confirm does.
        assertTrue(file.exists())
        compose.clickInDialog("Delete forever")
        assertFalse(file.exists())
        // The text "Nothing deleted" is expected once the only file is gone.
        compose.onNodeWithText("Nothing deleted").assertExists()
    }

    @Test
    fun renameKeepsTheExtensionAndABlankNameChangesNothing() {
        recording("draft.m4a")
        compose.launchApp()

        rename("Interview")
        // The typed name gets the old extension: "Interview" becomes Interview.m4a, and draft.m4a
        // is gone.
        assertEquals(listOf("Interview.m4a"), musicDir.list()!!.toList())
        compose.onNodeWithText("Interview").assertExists()

        // A name of only spaces is blank, so the file keeps its name.
        rename("   ")
        assertEquals(listOf("Interview.m4a"), musicDir.list()!!.toList())
    }

    @Test
    fun moveToFolderPutsTheFileThere() {
        recording("lecture.m4a")
        File(musicDir, "School").mkdirs()
        compose.launchApp()

        compose.clickDescribed("Options")
        compose.click("Move to folder")
        // The dialog lists the folders; School is picked from it.
        compose.clickInDialog("School")

        assertTrue(File(musicDir, "School/lecture.m4a").exists())
        // The moved row leaves the home list.
        compose.onNodeWithText("lecture").assertDoesNotExist()
    }

    @Test
    fun shareSendsTheContentUri() {
        val file = recording("note.m4a")
        val app = compose.launchApp()

        compose.clickDescribed("Options")
        compose.click("Share")

        val send = app.sharedIntent()
        assertEquals(Intent.ACTION_SEND, send.action)
        // A single file, so ACTION_SEND with the provider's content Uri.
        assertProviderUri(file, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)
    }
}
