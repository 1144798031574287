/*
 * Holds shared composable lambdas for a search bar: a fixed placeholder text, menu and settings
 * icons drawn with Symbol and tinted with the theme's onSurface color, a settings button, and an
 * empty content slot. Each lambda is created once as an object property, so callers reuse the same
 * instance on every composition.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.pelvetro.recordmaster.R

internal object ComposableSingletonsSearchbar {
  internal val placeholder: @Composable () -> Unit = {
    Text(
        text = "Search recordings..",
    )
  }

  internal val menuIcon: @Composable () -> Unit = {
    Symbol(
        icon = R.drawable.menu_24px,
        tint = MaterialTheme.colorScheme.onSurface,
    )
  }

  internal val settingsIcon: @Composable () -> Unit = {
    Symbol(
        icon = R.drawable.settings_24px,
        tint = MaterialTheme.colorScheme.onSurface,
    )
  }

  /**
   * Uses the settingsIcon lambda as the IconButton content, so the button and the standalone icon
   * draw the same symbol.
   */
  internal val settingsButton: @Composable () -> Unit = {
    IconButton(
        onClick = {  },
        content = settingsIcon,
    )
  }

  // Search bar content: nothing is shown below the input.
  internal val emptyContent: @Composable ColumnScope.() -> Unit = {
  }
}
