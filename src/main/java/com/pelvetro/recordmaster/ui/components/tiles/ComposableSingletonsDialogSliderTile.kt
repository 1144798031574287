/*
 * Supplies the Save and Cancel labels for the slider dialog as RowScope composable lambdas that
 * fit a Material3 button's content slot; each is held once on this object, so every read shares
 * one instance.
 */
package com.pelvetro.recordmaster.ui.components.tiles

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Shared button labels for the dialog slider tile.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object ComposableSingletonsDialogSliderTile {
    /**
     * The label uses 16 sp text at weight 600, the same as the labels for the option and text
     * field dialogs.
     */
    internal val saveText: @Composable (RowScope.() -> Unit) = @Composable  {
        Text("Save", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }

    internal val cancelText: @Composable (RowScope.() -> Unit) = @Composable  {
        Text("Cancel", fontSize = 16.sp, fontWeight = FontWeight.W600)
    }
}
