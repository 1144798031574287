/*
 * Draws a drawable resource as a square Material Icon of the given size, with optional start
 * padding before it.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Symbol(
    icon: Int,
    desc: String? = null,
    tint: Color = Color.Unspecified,
    size: Dp = 24.dp,
    paddingStart: Dp = 0.dp
) {
    // The start padding is applied to the wrapper Box, so it widens the layout beside the icon and
    // does not shrink the icon itself.
    Box(
        modifier = Modifier.padding(start = paddingStart),
        contentAlignment = Alignment.TopStart
    ) {
        // With the defaults, a null desc leaves the icon without a content description, and a
        // Color.Unspecified tint draws the painter in its own colours.
        Icon(
            painter = painterResource(icon),
            contentDescription = desc,
            modifier = Modifier.size(size),
            tint = tint
        )
    }
}
