/*
 * Shows the fixed "Moved to garbage" message through the supplied suspending callback.
 */
package com.pelvetro.recordmaster.screens

class HomeScreenGarbageMessage(
    private val showMessage: suspend (String) -> Unit
) {
    suspend operator fun invoke() {
        showMessage("Moved to garbage")
    }
}
