/*
 * Turns a suspending message callback into a plain one by launching it in the given scope.
 */
package com.pelvetro.recordmaster.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowMessageLauncher(
    private val scope: CoroutineScope,
    private val showMessage: suspend (String) -> Unit
) : (String) -> Unit {
    override fun invoke(message: String) {
        // invoke returns at once, and the message is shown later in a coroutine.
        scope.launch { showMessage(message) }
    }
}
