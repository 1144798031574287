/*
 * Handles a tap on a file: while any file is selected, the tap toggles that file's selection;
 * otherwise it opens the play screen for it.
 */
package com.pelvetro.recordmaster.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import java.io.File

class HomeScreenSelectOrPlayAction(
    private val file: File,
    private val navController: NavController,
    private val selectedPaths: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        if (selectedPaths.value.isNotEmpty()) {

            toggleSelection(selectedPaths, file.absolutePath)

        } else {

            // Encoding keeps the slashes in the path from splitting the route.
            val encoded = Uri.encode(file.absolutePath)

            navController.navigate("play/$encoded")
        }
    }
}
