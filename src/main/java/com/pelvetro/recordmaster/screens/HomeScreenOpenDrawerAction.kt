/*
 * Opens the navigation drawer and suspends until the open animation finishes.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.material3.DrawerState

class HomeScreenOpenDrawerAction(
    private val drawerState: DrawerState
) {
    suspend operator fun invoke() {
        drawerState.open()
    }
}
