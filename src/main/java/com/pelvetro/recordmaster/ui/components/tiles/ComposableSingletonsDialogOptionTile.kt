/*
 * Holds prebuilt composable content for the option dialog: two RowScope labels, Save and Cancel,
 * shaped for a Material3 button's content slot, and two AnimatedVisibilityScope blocks that each
 * draw one full-width horizontal divider. Each is a val on an object, so every read returns the
 * same lambda instance rather than building a new one per call.
 */
package com.pelvetro.recordmaster.ui.components.tiles

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Shared composable content for the dialog option tile: button labels and dividers.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsDialogOptionTile {
    /**
     * The label is drawn at 16 sp with weight 600, and its RowScope receiver lets it be passed
     * directly as button content.
     */
    internal val saveText: @Composable (RowScope.() -> Unit) = @Composable  {
        Text("Save", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    internal val cancelText: @Composable (RowScope.() -> Unit) = @Composable  {
        Text("Cancel", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    internal val divider: @Composable (AnimatedVisibilityScope.() -> Unit) = @Composable  {
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }

    internal val secondDivider: @Composable (AnimatedVisibilityScope.() -> Unit) = @Composable  {
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }
}
