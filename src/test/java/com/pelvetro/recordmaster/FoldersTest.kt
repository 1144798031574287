/*
 * Drives folder creation and deletion through the drawer and checks both the screen and the
 * folders on disk under musicDir. createFolder opens the drawer, taps its create button, types the
 * name into the dialog's one text field and confirms. Each test launches the app only after
 * preparing its folders.
 */
package com.pelvetro.recordmaster

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FoldersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The drawer's create-folder button, the one button of the drawer that shows no text. */
    private fun createFolder(name: String) {
        compose.clickDescribed("Open drawer")
        // onNode fails unless exactly one node matches: a button inside the pane titled
        // "Navigation menu".
        compose.onNode(
            SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
                hasAnyAncestor(SemanticsMatcher.expectValue(SemanticsProperties.PaneTitle, "Navigation menu"))
        ).performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Create new folder").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput(name)
        compose.clickInDialog("Create")
    }

    @Test
    fun createdFolderIsListedInTheDrawerAndOpens() {
        compose.launchApp()

        createFolder("Lectures")
        // Checks the folder on disk, not just the message.
        assertTrue(File(musicDir, "Lectures").isDirectory)
        compose.onNodeWithText("Folder \"Lectures\" created").assertExists()

        compose.click("Lectures")
        compose.onNodeWithText("Empty folder").assertExists()
        // Exactly two nodes read "Lectures" after opening it; the snackbar's longer text does not
        // count, as the match is on the whole text.
        assertEquals(2, compose.onAllNodesWithText("Lectures").fetchSemanticsNodes().size)
    }

    @Test
    fun takenNameReportsTheFailure() {
        // The folder exists before launch, so creating the same name has to fail.
        File(musicDir, "Taken").mkdirs()
        compose.launchApp()

        createFolder("Taken")

        compose.onNodeWithText("Failed to create folder").assertExists()
    }

    @Test
    fun deletingAFolderMovesItsFilesToRecentlyDeletedAndRemovesIt() {
        val folder = File(musicDir, "Old")
        recording("a.m4a", dir = folder)
        recording("b.m4a", dir = folder)
        compose.launchApp()
        compose.openDrawerAt("Old")

        compose.clickDescribed("Delete folder")
        compose.onNodeWithText("Contents will be moved to Recently deleted, then the folder will be removed.").assertExists()
        compose.clickInDialog("Delete")

        assertFalse(folder.exists())
        // The two files now sit in garbageDir and nothing else does.
        assertEquals(setOf("a.m4a", "b.m4a"), garbageDir.list()!!.toSet())
        compose.onNodeWithText("Folder \"Old\" deleted").assertExists()
        // The Recordings title shows the screen went back home once the folder was removed.
        compose.onNodeWithText("Recordings").assertExists()
    }
}
