package com.pelvetro.recordmaster.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.pelvetro.recordmaster.R

/**
 * Icon lambdas are held as single instances, so passing one to a composable never hands it a new
 * object on recomposition.
 */
internal object `ComposableSingletons$TopBarWithSearchKt` {
    internal val `lambda$1338563782`: @Composable () -> Unit = {
                Symbol(
  R.drawable.menu_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val `lambda$1683901967`: @Composable () -> Unit = {
                Symbol(
  R.drawable.arrow_back_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val `lambda$716426914`: @Composable () -> Unit = {
                Symbol(
  R.drawable.search_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val `lambda$_658186567`: @Composable () -> Unit = {
                Symbol(
  R.drawable.close_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val `lambda$1523820235`: @Composable () -> Unit = {
                Symbol(
  R.drawable.delete_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    /**
     * Draws the same delete icon as the lambda above, but is a separate instance.
     */
    internal val `lambda$_1992350299`: @Composable () -> Unit = {
                Symbol(
  R.drawable.delete_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val `lambda$_1620503858`: @Composable () -> Unit = {
                 Symbol(
  R.drawable.share_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

}
