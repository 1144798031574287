/*
 * Holds fixed composable pieces for the recording screen: the back icon, a subtitle with the
 * current date and time, the title, a discard icon and the content of the stop button. Each is a
 * lambda stored once in an object and reused by callers. Only the subtitle reads changing data.
 */
package com.pelvetro.recordmaster.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelvetro.recordmaster.R
import com.pelvetro.recordmaster.ui.components.Symbol

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ComposableSingletonsRecordingScreen {
    internal val backIcon: @Composable () -> Unit = {
        Symbol(R.drawable.arrow_back_24px, tint = MaterialTheme.colorScheme.onSurface)
    }

    /**
     * A new formatter is built in the device's default locale each time this composes. The time is
     * read with Date() at that moment, so the subtitle only changes when it recomposes.
     */
    internal val timeSubtitle: @Composable () -> Unit = {
        val formatter = SimpleDateFormat("MMM dd 'at' h:mm a", Locale.getDefault())

        Text(text = formatter.format(Date()))
    }

    internal val title: @Composable () -> Unit = {
        Text(text = mainTitle)
    }

    internal val discardIcon: @Composable () -> Unit = {
        Symbol(R.drawable.delete_forever_24px)
    }

    /**
     * The stop symbol (28dp) and its bold 20sp label share the onErrorContainer colour, and a 5dp
     * spacer separates them. This is the same tint the home screen's record icon uses.
     */
    internal val stopButtonContent: @Composable RowScope.() -> Unit = {
        Symbol(
            R.drawable.stop_24px, tint = MaterialTheme.colorScheme.onErrorContainer,
            size = 28.dp
        )
        Spacer(Modifier.width(5.dp))
        Text(
            text = "Stop", color = MaterialTheme.colorScheme.onErrorContainer, fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
