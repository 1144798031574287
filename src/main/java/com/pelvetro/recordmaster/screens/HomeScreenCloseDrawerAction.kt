/*
 * Closes the navigation drawer and suspends until the close animation finishes.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.DrawerState

class HomeScreenCloseDrawerAction(
    private val drawerState: DrawerState
) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}
