/*
 * Keeps one snackbar host and coroutine scope for the whole app. `init` must run before `show` or
 * `hostState` is used, because both lateinit fields throw until they are set.
 */
package com.pelvetro.recordmaster.helpers

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The app-wide snackbar host that MainActivity binds: a screen shows its messages here, from the
 * activity's scope, so they are still seen after that screen has gone.
 */
object SnackbarManager {
    lateinit var hostState: SnackbarHostState
        private set
    private lateinit var scope: CoroutineScope

    fun init(hostState: SnackbarHostState, scope: CoroutineScope) {
        this.hostState = hostState
        this.scope = scope
    }

    fun show(message: suspend (SnackbarHostState) -> Unit) {
        scope.launch { message(hostState) }
    }
}
