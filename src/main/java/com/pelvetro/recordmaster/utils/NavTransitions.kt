/*
 * Supplies the NavHost's four transitions, all the same fade timed by the given motion scheme.
 */
package com.pelvetro.recordmaster.utils

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.MotionScheme

/** Screen changes of the NavHost: a fade that follows the theme's motion scheme. */
object NavTransitions {
    /**
     * defaultEffectsSpec is the scheme's spec for non-spatial changes such as alpha.
     */
    fun enter(motionScheme: MotionScheme): EnterTransition = fadeIn(motionScheme.defaultEffectsSpec())

    fun exit(motionScheme: MotionScheme): ExitTransition = fadeOut(motionScheme.defaultEffectsSpec())

    /**
     * Back navigation reuses the forward fades.
     */
    fun popEnter(motionScheme: MotionScheme): EnterTransition = enter(motionScheme)

    fun popExit(motionScheme: MotionScheme): ExitTransition = exit(motionScheme)
}
