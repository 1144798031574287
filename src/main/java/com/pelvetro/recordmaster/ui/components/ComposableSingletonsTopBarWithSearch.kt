/*
 * Provides one composable lambda per top bar icon, each drawing a Symbol from a drawable resource.
 * The lambdas are created once with the object and read MaterialTheme.colorScheme only when
 * invoked, so the onSurface tint comes from whichever theme surrounds the call site.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.pelvetro.recordmaster.R

internal object ComposableSingletonsTopBarWithSearch {
    internal val menuIcon: @Composable () -> Unit = {
                Symbol(
  R.drawable.menu_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val backIcon: @Composable () -> Unit = {
                Symbol(
  R.drawable.arrow_back_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val searchIcon: @Composable () -> Unit = {
                Symbol(
  R.drawable.search_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val closeIcon: @Composable () -> Unit = {
                Symbol(
  R.drawable.close_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    /**
     * Draws the same delete drawable as deleteFolderIcon below, so changing the drawable of one
     * leaves the other unchanged.
     */
    internal val deleteSelectedIcon: @Composable () -> Unit = {
                Symbol(
  R.drawable.delete_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val deleteFolderIcon: @Composable () -> Unit = {
                Symbol(
  R.drawable.delete_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

    internal val shareIcon: @Composable () -> Unit = {
                 Symbol(
  R.drawable.share_24px,
  tint = MaterialTheme.colorScheme.onSurface
)}

}
