package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.pelvetro.recordmaster.R

/**
 * Each lambda is created once here, so callers get the same instance on every recomposition.
 */
internal object `ComposableSingletons$SearchbarKt` {
  internal val `lambda$_51571779`: @Composable () -> Unit = {
    Text(
        text = "Search recordings..",
    )
  }

  /**
   * The tint is read from the theme during composition, so the icon follows colour scheme changes.
   */
  internal val `lambda$_300598978`: @Composable () -> Unit = {
    Symbol(
        resourceId = R.drawable.menu_24px,
        tint = MaterialTheme.colorScheme.onSurface,
    )
  }

  internal val `lambda$1410051869`: @Composable () -> Unit = {
    Symbol(
        resourceId = R.drawable.settings_24px,
        tint = MaterialTheme.colorScheme.onSurface,
    )
  }

  internal val `lambda$_925237381`: @Composable () -> Unit = {
    IconButton(
        onClick = {  },
        content = `lambda$1410051869`,
    )
  }

  // Search bar content: nothing is shown below the input.
  internal val `lambda$854944823`: @Composable ColumnScope.() -> Unit = {
  }
}
