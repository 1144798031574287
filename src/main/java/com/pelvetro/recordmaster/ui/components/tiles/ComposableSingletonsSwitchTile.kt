/*
 * Provides thumb icons for a switch: a check tinted with the theme's primary colour and a cross
 * tinted with surfaceContainerHighest, each sized with SwitchDefaults.IconSize so it fits the
 * thumb. The colours are read from MaterialTheme when a lambda runs, so they follow whichever
 * theme surrounds the call site. The second pair repeats the first pair's icon, tint and size as
 * separate instances.
 */
package com.pelvetro.recordmaster.ui.components.tiles

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable

import com.pelvetro.recordmaster.ui.components.Symbol

// Shared thumb icons for the switch tile: a check when on, a cross when off.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsSwitchTile {
    /**
     * It takes no receiver and no parameters, which matches the shape of the Switch thumbContent
     * slot.
     */
    internal val checkIcon: @Composable (() -> Unit) = @Composable  {
        Symbol(
            icon = com.pelvetro.recordmaster.R.drawable.check,
            tint = MaterialTheme.colorScheme.primary,
            size = SwitchDefaults.IconSize,
        )
    }

    /**
     * The cross uses a surface container colour instead of primary, so the off state is tinted
     * differently from the on state.
     */
    internal val crossIcon: @Composable (() -> Unit) = @Composable  {
        Symbol(
            icon = com.pelvetro.recordmaster.R.drawable.close_24px,
            tint = MaterialTheme.colorScheme.surfaceContainerHighest,
            size = SwitchDefaults.IconSize,
        )
    }

    internal val secondCheckIcon: @Composable (() -> Unit) = @Composable  {
        Symbol(
            icon = com.pelvetro.recordmaster.R.drawable.check,
            tint = MaterialTheme.colorScheme.primary,
            size = SwitchDefaults.IconSize,
        )
    }

    internal val secondCrossIcon: @Composable (() -> Unit) = @Composable  {
        Symbol(
            icon = com.pelvetro.recordmaster.R.drawable.close_24px,
            tint = MaterialTheme.colorScheme.surfaceContainerHighest,
            size = SwitchDefaults.IconSize,
        )
    }
}
