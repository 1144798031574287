/*
 * Draws a full-width, tappable list row inside a surface with the caller's shape, showing a
 * headline, optional supporting text and optional leading content. The danger flag switches both
 * the row background and the headline color to the theme's error-container pair. Otherwise the row
 * uses the lowest surface container with onSurface text.
 */
package com.pelvetro.recordmaster.ui.components.tiles

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun ActionTile(
    headline: String,
    description: String? = null,
    leading: (@Composable () -> Unit)? = null,
    shape: RoundedCornerShape,
    onClick: () -> Unit,
    colorDesc: Color = Color.Unspecified,
    danger: Boolean = false
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth(),
        shape = shape
    ) {
        // The click handler sits on the ListItem rather than the Surface, so taps are handled by
        // the row content itself.
        ListItem(
            headlineContent = {
                Text(
                    headline, color =
                        if (danger) {
                            // onErrorContainer matches the errorContainer background chosen below,
                            // so the headline stays readable when danger is true.
                            MaterialTheme.colorScheme.onErrorContainer
                        } else MaterialTheme.colorScheme.onSurface
                )
            },
            modifier = Modifier.clickable(onClick = onClick),
            supportingContent = {
                if (description != null) {
                    // With the default Color.Unspecified, Text falls back to the ListItem's own
                    // supporting-text color; a null description leaves this slot empty.
                    Text(
                        description, color = colorDesc
                    )
                }
            },
            leadingContent = leading,
            colors = ListItemDefaults.colors(
                containerColor =
                    if (danger) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.surfaceContainerLowest
            ),
        )
    }
}
