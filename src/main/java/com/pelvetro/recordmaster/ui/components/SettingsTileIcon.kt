/*
 * Shows an icon through Symbol, tinted with the theme's onErrorContainer colour when dangerColor
 * is set and onSurfaceVariant otherwise.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun SettingsTileIcon(icon: Int, dangerColor: Boolean = false) {
    val tintColor = if (dangerColor) {
        MaterialTheme.colorScheme.onErrorContainer
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant
    }
    Symbol(icon, tint = tintColor)
}
