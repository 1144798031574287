/*
 * Holds fixed composable pieces for the playback screen: the back icon, a loading indicator, the
 * slider track, the replay and forward icons, and content lambdas for a button group's menus. Each
 * is created once as a val in an object and handed to callers as that same instance. The menu
 * lambdas take a ButtonGroupMenuState and the slider track takes a SliderState. The caller
 * supplies these states, so the pieces hold no state of their own.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonGroupMenuState
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.pelvetro.recordmaster.R
import com.pelvetro.recordmaster.ui.components.Symbol

object ComposableSingletonsPlayRecordingScreen {
    internal val backIcon: @Composable () -> Unit =
        {
            Symbol(
                R.drawable.arrow_back_24px,
                tint = MaterialTheme.colorScheme.onSurface
            )
        }

    /**
     * The Box fills all the space it is given and centres the indicator, so loading shows in the
     * middle of that area.
     */
    internal val loadingIndicator: @Composable () -> Unit =
        {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingIndicator()
            }
        }

    internal val replayMenuContent: @Composable (ButtonGroupMenuState) -> Unit =
        { state -> }

    internal val playMenuContent: @Composable (ButtonGroupMenuState) -> Unit =
        { state -> }

    /**
     * Draws the default Material slider track at 5dp high. The SliderState passed in by the slider
     * decides how much of the track shows as filled.
     */
    internal val sliderTrack: @Composable (SliderState) -> Unit =
        { sliderState ->
            SliderDefaults.Track(
                sliderState = sliderState,
                modifier = Modifier.height(5.dp)
            )
        }

    // Empty content for the menu's filled icon button
    internal val overflowButtonContent: @Composable () -> Unit = {}

    /**
     * Shows a filled icon button whose content is overflowButtonContent.
     */
    internal val overflowIndicator: @Composable (ButtonGroupMenuState) -> Unit =
        { menuState ->
            FilledIconButton(onClick = {}, content = overflowButtonContent)
        }

    /**
     * Replay and forward icons are both 28dp and tinted onSurface. Their RowScope receiver suits
     * button content slots.
     */
    internal val replayIcon: @Composable RowScope.() -> Unit = {
        Symbol(
            R.drawable.replay_5_24px, tint = MaterialTheme.colorScheme.onSurface,
            size = 28.dp
        )
    }

    internal val forwardIcon: @Composable RowScope.() -> Unit = {
        Symbol(
            R.drawable.forward_10_24px, tint = MaterialTheme.colorScheme.onSurface,
            size = 28.dp
        )
    }

    internal val forwardMenuContent: @Composable (ButtonGroupMenuState) -> Unit =
        { state -> }
}
