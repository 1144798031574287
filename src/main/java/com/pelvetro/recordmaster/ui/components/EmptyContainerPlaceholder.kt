/*
 * Shows a centred empty-state block: an icon inside a 160 dp pill-shaped badge, then a 16 dp gap,
 * then a bold headline. The icon id is passed on to Symbol, which loads it with painterResource,
 * so it must be a drawable resource id.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialShapes
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.toShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun EmptyContainerPlaceholder(
    icon: Int,
    text: String
) {

    // Height is 80% of the space the parent offers, so Center arrangement centres the block within
    // that upper part and not the whole area. For example, a 1000 dp parent gives an 800 dp column
    // whose centre is at 400 dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(.8f)
        ,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Equal width and height make the pill shape fit inside a 160 dp square. The
        // primaryContainer background pairs with the onPrimaryContainer tint used for the icon
        // below.
        Surface(
            Modifier
                .width(160.dp)
                .height(160.dp),
            shape = MaterialShapes.Pill.toShape(),
            color = MaterialTheme.colorScheme.primaryContainer
        ) {
            // The Box fills the badge, so Center places the 76 dp icon in the middle with (160 −
            // 76) / 2 = 42 dp on each side.
            Box(
                Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Symbol(
                    icon = icon,
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    size = 76.dp
                )

            }

        }

        Spacer(modifier = Modifier.height(16.dp))
        // The headline sits outside the badge, on the parent's background, so it is coloured
        // primary and not onPrimaryContainer.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
