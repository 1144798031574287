/*
 * Launches the main activity with no files prepared and checks that the home screen comes up with
 * the drawer button, the record button and the empty-list text.
 */
package com.pelvetro.recordmaster

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startsIntoTheHomeScreen() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        // Prints the semantics tree, which shows what was on screen when a lookup fails.
        println(compose.onRoot().printToString())
        compose.onNodeWithContentDescription("Open drawer").assertExists()
        compose.onNodeWithContentDescription("Record").assertExists()
        compose.onNodeWithText("No recordings").assertExists()
    }
}
