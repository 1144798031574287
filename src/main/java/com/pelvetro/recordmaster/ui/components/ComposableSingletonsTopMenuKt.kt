/*
 * Holds the top menu's fixed composable pieces as lambdas stored in an object, so each lambda is
 * created once rather than on every call. Each menu entry has a matching text and icon pair:
 * delete, share and about file.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.pelvetro.recordmaster.R

object ComposableSingletonsTopMenuKt {
    // Overflow button icon
    internal val moreIcon: @Composable () -> Unit = {
        Symbol(R.drawable.more_vert_24px, "More options", MaterialTheme.colorScheme.onSurface)
    }

    internal val deleteText: @Composable () -> Unit = {
        DropDownMenuText("Delete")
    }

    /**
     * Menu icons pass only a drawable id, unlike moreIcon, which also sets a description and a
     * tint.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        DropDownMenuIcon(R.drawable.delete_forever_24px)
    }

    internal val shareText: @Composable () -> Unit = {
        DropDownMenuText("Share")
    }

    internal val shareIcon: @Composable () -> Unit = {
        DropDownMenuIcon(R.drawable.share_24px)
    }

    internal val aboutFileText: @Composable () -> Unit = {
        DropDownMenuText("About file")
    }

    internal val aboutFileIcon: @Composable () -> Unit = {
        DropDownMenuIcon(R.drawable.info_24px)
    }
}
