package com.pelvetro.recordmaster.utils

import android.content.Context
import android.os.Environment
import java.io.File

/** The folder that the recorder writes to and the list reads: the app's Music folder, else its files. */
fun recordingsDir(context: Context): File =
    context.getExternalFilesDir(Environment.DIRECTORY_MUSIC) ?: context.filesDir
