/*
 * Runs one recording session per visit. A timestamped file is chosen once, the recorder starts
 * once the microphone permission is known, and pause, stop and discard act on the same recorder
 * state. Every way out runs `RecorderCleanup` on that state, either directly or through the
 * DisposableEffect when the screen leaves, so going back without Stop is covered too. Messages go
 * through SnackbarManager, which must already have been initialised.
 */
package com.pelvetro.recordmaster.screens

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.pelvetro.recordmaster.helpers.SnackbarManager
import com.pelvetro.recordmaster.utils.recordingsDir
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The recorder. Its capture-free lambdas are those of ComposableSingletonsRecordingScreen.

/** The recorder screen's title, read by ComposableSingletonsRecordingScreen. */
val mainTitle = "Recording"

/**
 * Records the microphone into a new file of musicDir (asking for RECORD_AUDIO first where it is
 * not granted). Pause / Resume, Stop (keeps the file and reports where), discard (deletes it) and
 * back all end here; the messages go to SnackbarManager's host, so they outlive this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordingScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Chosen once per visit. The stamp uses Locale.US so its digits stay ASCII in every locale,
    // and `mkdirs` makes sure the directory exists before the recorder opens the path.
    val file = remember {
        val musicDir = recordingsDir(context)
        musicDir.mkdirs()
        val stamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date())
        File(musicDir, "Recording_$stamp.m4a")
    }
    // Null until `start` creates a recorder; pause and stop read it from here.
    val recorder = remember { mutableStateOf<MediaRecorder?>(null) }
    var paused by remember { mutableStateOf(false) }

    // The recorder is stored before it is configured, so the cleanup in catch also reaches one
    // that failed half way. The calls follow the order MediaRecorder requires: source, output
    // format, encoder, output file, then prepare and start.
    fun start() {
        try {
            @Suppress("DEPRECATION")
            val created = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
            recorder.value = created
            created.setAudioSource(MediaRecorder.AudioSource.MIC)
            created.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            created.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            created.setOutputFile(file.absolutePath)
            created.prepare()
            created.start()
        } catch (_: Exception) {
            RecorderCleanup(recorder).dispose()
            SnackbarManager.show { showCouldNotStartRecorder(it) }
        }
    }

    // A denied permission ends with the same notice as a recorder that would not start.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) start() else SnackbarManager.show { showCouldNotStartRecorder(it) }
    }
    // Runs once on entry and asks for the permission only when RECORD_AUDIO is not already
    // granted.
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            start()
        } else {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
    // Disposed when the screen leaves composition, which covers leaving through Back without Stop
    // or discard.
    DisposableEffect(Unit) { RecorderCleanup(recorder) }

    // Does nothing before a recorder exists. Pause and resume need Android 7, so older versions
    // only get a notice; `paused` flips only after the call succeeds, so a failure keeps the
    // button label.
    fun togglePause() {
        val current = recorder.value ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            SnackbarManager.show { if (paused) showResumeNotSupported(it) else showPauseNotSupported(it) }
        } else if (paused) {
            try {
                current.resume()
                paused = false
                SnackbarManager.show { showResumed(it) }
            } catch (_: Exception) {
                SnackbarManager.show { showResumeFailed(it) }
            }
        } else {
            try {
                current.pause()
                paused = true
                SnackbarManager.show { showPaused(it) }
            } catch (_: Exception) {
                SnackbarManager.show { showPauseFailed(it) }
            }
        }
    }

    fun stop() {
        // stop() throws where nothing usable was recorded; that file is not kept.
        val saved = try {
            // A missing recorder throws as well, so it ends like a failed stop: `saved` is null
            // and `showSaveResult` reports that.
            recorder.value?.stop() ?: throw IllegalStateException("not recording")
            file.absolutePath
        } catch (_: Exception) {
            file.delete()
            null
        }
        // Cleanup runs whichever way stop went, before onBack leaves the screen.
        RecorderCleanup(recorder).dispose()
        SnackbarManager.show { showSaveResult(saved, it) }
        onBack()
    }

    // Runs the recorder cleanup before deleting the file, then leaves without a notice.
    fun discard() {
        RecorderCleanup(recorder).dispose()
        file.delete()
        onBack()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsRecordingScreen.title,
                subtitle = ComposableSingletonsRecordingScreen.timeSubtitle,
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.semantics { contentDescription = "Back" }, content = ComposableSingletonsRecordingScreen.backIcon)
                },
                actions = {
                    IconButton(onClick = { discard() }, modifier = Modifier.semantics { contentDescription = "Discard" }, content = ComposableSingletonsRecordingScreen.discardIcon)
                }
            )
        },
        snackbarHost = { SnackbarHost(SnackbarManager.hostState) },
        // In the bottom bar, so that Scaffold shows the messages above Stop and Pause, not over them.
        bottomBar = { Column(
            modifier = Modifier.padding(24.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OutlinedButton(onClick = { togglePause() }, modifier = Modifier.fillMaxWidth().height(56.dp)) {
                Text(if (paused) "Resume" else "Pause")
            }
            Button(
                onClick = { stop() },
                modifier = Modifier.fillMaxWidth().height(72.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.errorContainer),
                content = ComposableSingletonsRecordingScreen.stopButtonContent
            )
        } }
    ) { }
}
