/*
 * Turns recording files into shareable content Uris and hands them to the system chooser as audio.
 */
package com.pelvetro.recordmaster.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Sends [files] through a chooser with content Uris of the app's FileProvider: ACTION_SEND for one
 * file, ACTION_SEND_MULTIPLE for several.
 */
fun shareRecordings(context: Context, files: List<File>) {
    // FileProvider.getUriForFile throws IllegalArgumentException when no provider has this
    // authority or a file lies outside its paths.
    val authority = context.packageName + ".provider"
    val uris = files.map { FileProvider.getUriForFile(context, authority, it) }
    val share = if (uris.size == 1) {
        Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
    } else {
        Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList<Uri>(uris))
    }
    share.type = "audio/*"
    // Lets the chosen app read the Uris.
    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(share, "Share audio"))
}
