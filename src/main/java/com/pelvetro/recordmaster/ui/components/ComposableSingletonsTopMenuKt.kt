package com.pelvetro.recordmaster.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.pelvetro.recordmaster.R

/**
 * Each lambda captures nothing, so one shared instance per menu slot is created once and reused on
 * every recomposition.
 */
object `ComposableSingletons$TopMenuKt` {
    // Overflow button icon
    internal val `lambda$_152903322`: @Composable () -> Unit = {
        Symbol(R.drawable.more_vert_24px, "More options", MaterialTheme.colorScheme.onSurface)
    }

    /**
     * Label and icon lambdas come in pairs for each entry: Delete, Share, About file.
     */
    internal val `lambda$_1946116539`: @Composable () -> Unit = {
        DropDownMenuText("Delete")
    }

    internal val `lambda$521792738`: @Composable () -> Unit = {
        DropDownMenuIcon(R.drawable.delete_forever_24px)
    }

    internal val `lambda$_1196254290`: @Composable () -> Unit = {
        DropDownMenuText("Share")
    }

    internal val `lambda$_357386485`: @Composable () -> Unit = {
        DropDownMenuIcon(R.drawable.share_24px)
    }

    internal val `lambda$2115719629`: @Composable () -> Unit = {
        DropDownMenuText("About file")
    }

    internal val `lambda$_1340379862`: @Composable () -> Unit = {
        DropDownMenuIcon(R.drawable.info_24px)
    }
}
