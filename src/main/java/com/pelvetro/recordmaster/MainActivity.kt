/*
 * Hosts the app's whole Compose UI: it creates a snackbar host state and a coroutine scope,
 * registers both once with SnackbarManager, then draws a NavHost inside the app theme. The NavHost
 * starts at homePage and also holds a record route and a play/{path} route, whose argument is a
 * URI-encoded file path that is decoded before it reaches the playback screen. All four navigation
 * transitions share one motion scheme read from MaterialTheme.
 */
package com.pelvetro.recordmaster

import android.net.Uri
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.pelvetro.recordmaster.helpers.SnackbarManager
import com.pelvetro.recordmaster.screens.HomeScreen
import com.pelvetro.recordmaster.screens.PlayRecordingScreen
import com.pelvetro.recordmaster.screens.RecordingScreen
import com.pelvetro.recordmaster.ui.theme.RecordMasterTheme
import com.pelvetro.recordmaster.utils.NavTransitions

class MainActivity : ComponentActivity() {

    @OptIn(ExperimentalMaterial3ExpressiveApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            val snackbarHostState = remember { SnackbarHostState() }
            val snackbarScope = rememberCoroutineScope()
            val navController = rememberNavController()
            val motionScheme = MaterialTheme.motionScheme


            // The Unit key runs this effect only when the composition first starts, not on every
            // recomposition. The state and scope come from remember, so the same instances stay
            // registered for the life of this composition.
            LaunchedEffect(Unit) {
                SnackbarManager.init(snackbarHostState, snackbarScope)
            }

            RecordMasterTheme {

                NavHost(
                    navController = navController,
                    startDestination = "homePage",
                    modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                    enterTransition = { NavTransitions.enter(motionScheme) },
                    exitTransition = { NavTransitions.exit(motionScheme) },
                    popEnterTransition = { NavTransitions.popEnter(motionScheme) },
                    popExitTransition = { NavTransitions.popExit(motionScheme) },
                ) {
                    composable(route = "homePage") {
                        HomeScreen(navController, snackbarHostState)
                    }

                    composable(route = "record") {
                        // Keying remember on navController keeps one lambda instance across
                        // recompositions and rebuilds it only if the controller changes.
                        val onBack: () -> Unit = remember(navController) {
                            { navController.popBackStack() }
                        }

                        RecordingScreen(onBack = onBack)
                    }

                    composable(
                        route = "play/{path}"
                    ) { backStackEntry ->
                        val encodedPath = backStackEntry.arguments?.getString("path")
                        // A raw path such as /data/a.m4a holds slashes that would not fit the
                        // single {path} segment, so callers encode it and it is decoded here. If
                        // the argument is missing, this entry returns early and draws nothing.
                        val path = encodedPath?.let { Uri.decode(it) } ?: return@composable
                        val onBack: () -> Unit = remember(navController) {
                            { navController.popBackStack() }
                        }

                        // onDone pops the back stack, just like the recording screen's back
                        // action.
                        PlayRecordingScreen(
                            onDone = onBack,
                            filePath = path,
                            navController = navController
                        )
                    }
                }
            }
        }
    }
}
