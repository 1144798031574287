/*
 * Plays one recorded audio file and shows a scrollable bar waveform, a seek slider, elapsed and
 * total times, and replay, play and forward buttons. On entry the file is decoded on the IO
 * dispatcher into normalised peaks by computePeaksFromAudioFile, and its duration is read with a
 * short-lived MediaPlayer. Playback uses a single MediaPlayer that is created on the first Play
 * press, kept in Compose state, and released when the screen is disposed or the file is deleted. A
 * polling loop copies the player position into currentPos. currentPos, duration, progress and
 * isUserSeeking are shared by the waveform, slider and buttons, so a seek from any of them moves
 * the others.
 */
package com.pelvetro.recordmaster.screens

import android.content.Intent
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaPlayer
import android.media.audiofx.Visualizer
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonGroup
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ToggleButton
import androidx.compose.material3.ToggleButtonDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.FileProvider
import androidx.navigation.NavController
import com.pelvetro.recordmaster.R
import com.pelvetro.recordmaster.ui.components.Symbol
import com.pelvetro.recordmaster.ui.components.DropdownMenu
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.io.nameWithoutExtension
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen for one recording at filePath. onDone leaves the screen and is called from the back
 * button and after a successful delete. navController is only passed on to the overflow
 * DropdownMenu.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun PlayRecordingScreen(
    filePath: String,
    onDone: () -> Unit,
    navController: NavController
) {
    val context = LocalContext.current
    val file = remember { File(filePath) }
    // Stays null while decoding and after a decoding failure. A null value also makes WaveformBars
    // draw live Visualizer data instead of static peaks.
    var staticAmps by remember { mutableStateOf<FloatArray?>(null) }
    var isComputing by remember { mutableStateOf(false) }
    // Both values are in milliseconds. duration stays 0 until it is known, which is why every
    // division by it below first checks duration > 0.
    var duration by remember { mutableStateOf(0) }
    var currentPos by remember { mutableStateOf(0) }

    // Both formatters use the file's last-modified time, not a stored recording date, and they are
    // rebuilt on every recomposition.
    val dateFormat = SimpleDateFormat("MMM dd", Locale.getDefault())
    val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
    val dateText = dateFormat.format(Date(file.lastModified()))
    val timeText = timeFormat.format(Date(file.lastModified()))

    val snackbarHostState = remember { SnackbarHostState() }

    val scope = rememberCoroutineScope()

    var player by remember { mutableStateOf<MediaPlayer?>(null) }
    var isPlaying by remember { mutableStateOf(false) }

    // Number of peaks to compute. Display is capped at 100 bars at the barCount line, so 140 peaks
    // are averaged down to 100 bars.
    val requestedBarCount = 140

    // Keyed on filePath, so this runs once per file. Waveform decoding comes first, so a file that
    // cannot be decoded never reaches the duration probe.
    LaunchedEffect(filePath) {
        isComputing = true
        try {

            val amps = withContext(Dispatchers.IO) {
                computePeaksFromAudioFile(
                    file.absolutePath,
                    requestedBarCount
                )
            }
            staticAmps = amps

            // A missing duration is not fatal; the waveform is already loaded
            try {
                withContext(Dispatchers.IO) {
                    // A throwaway player is used only to read the duration; the playback player is
                    // created later on Play. The finally block releases it even when prepare
                    // throws.
                    val probe = MediaPlayer()
                    try {
                        probe.setDataSource(file.absolutePath)
                        probe.prepare()
                        duration = probe.duration
                    } finally {
                        probe.release()
                    }
                }
            } catch (_: Exception) {
            }

        } catch (e: Exception) {
            // Clearing the peaks here makes WaveformBars fall back to live capture once playback
            // starts.
            staticAmps = null
            // showSnackbar suspends until the message is dismissed. Launching it separately lets
            // the finally block clear isComputing at once.
            scope.launch {
                snackbarHostState.showSnackbar(
                    "Failed to load waveform: ${e.message}"
                )
            }
        } finally {
            isComputing = false
        }
    }

    // Restarts whenever isPlaying or the player changes. Setting isPlaying to false, on pause or
    // completion, ends the loop. The position shown is therefore up to 200 ms stale.
    LaunchedEffect(isPlaying, player) {
        while (isPlaying && player != null) {
            currentPos = player?.currentPosition ?: 0
            delay(200)
        }
    }

    // Reads the current player state when the screen leaves composition, so whichever player
    // exists at that moment is released.
    DisposableEffect(Unit) {
        onDispose {
            player?.release()
            player = null
        }
    }

    Scaffold(topBar = {
        TopAppBar(title = {
            Text(
                file.nameWithoutExtension

            )
        }, navigationIcon = {
            IconButton(onClick = {
                onDone()
            }, content = ComposableSingletonsPlayRecordingScreen.backIcon)
        }, subtitle = {
            Text(
                "$dateText at $timeText",
            )
        }, actions = {
            DropdownMenu(
                navController = navController,
                onDeleteClick = {
                    scope.launch {
                        // The player is released and cleared before the delete so the file is not
                        // held open. onDone runs only when File.delete reports success.
                        player?.release()
                        player = null
                        val deleted = withContext(Dispatchers.IO) { file.delete() }
                        if (deleted) {
                            onDone()
                        } else {
                            snackbarHostState.showSnackbar("Failed to delete recording")
                        }
                    }
                },
                onShareClick = {
                    val authority = context.packageName + ".provider"
                    val uri: Uri = try {
                        FileProvider.getUriForFile(context, authority, file)
                    } catch (_: Exception) {
                        try {
                            Uri.fromFile(file)
                        } catch (_: Exception) {
                            // Returns from the share lambda only, so nothing is shared and no
                            // message is shown.
                            return@DropdownMenu
                        }
                    }

                    try {
                        val share = Intent(Intent.ACTION_SEND).apply {
                            type = "audio/*"
                            putExtra(Intent.EXTRA_STREAM, uri)
                            // Lets the receiving app read the content URI without holding storage
                            // permission itself.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        // Any failure to start the chooser is swallowed silently.
                        context.startActivity(
                            Intent.createChooser(
                                share, "Share audio"
                            )
                        )
                    } catch (_: Exception) {
                        // ignore
                    }
                },
            )
        })
    }, snackbarHost = { SnackbarHost(snackbarHostState) }) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {


            // Read into a local variable so the value passed to WaveformBars cannot change between
            // the size check and the call.
            val amps = staticAmps
            // With 140 peaks, or with no peaks yet (falling back to requestedBarCount of 140), the
            // result is capped to 100 bars.
            val barCount = (amps?.size ?: requestedBarCount).coerceAtMost(100)


            // progress is a fraction from 0 to 1 shared by the slider and the waveform. While the
            // user drags the slider it holds their value; otherwise the effect inside the slider
            // Box copies the playback fraction into it.
            var progress by remember { mutableStateOf(0f) }
            var isUserSeeking by remember { mutableStateOf(false) }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clip(MaterialTheme.shapes.extraLarge)
                    .background(
                        MaterialTheme.colorScheme.surfaceContainer
                    ),
                contentAlignment = Alignment.Center
            ) {

                // A session id is passed only when there are no static peaks and a player exists.
                // Otherwise 0 is passed, which WaveformBars treats as "no live capture" because it
                // requires an id > 0.
                val audioSessionId = if (staticAmps == null) player?.audioSessionId ?: 0 else 0


                // When the user is not seeking, the waveform follows playback directly. For
                // example, currentPos 30000 and duration 120000 give 0.25.
                val computedProgress = if (!isUserSeeking && duration > 0) {
                    currentPos.toFloat() / duration
                } else {
                    progress
                }

                WaveformBars(
                    audioSessionId = audioSessionId,
                    progress = computedProgress, onSeek = { p ->

                        val target =
                            (duration * p).toInt().coerceIn(0, duration)
                        try {
                            // seekTo can throw if the player is not in a seekable state.
                            // currentPos and progress are still updated, so the UI shows the
                            // chosen position.
                            player?.seekTo(target)
                        } catch (_: Exception) {
                        }
                        currentPos = target
                        progress = p.coerceIn(0f, 1f)
                    }, modifier = Modifier
                        .fillMaxWidth(), barCount = barCount, staticAmps = amps,
                    barWidth = 8.dp, barSpacing = 6.dp, isUserSeeking = isUserSeeking
                )

                // Covers the waveform with a loading indicator until decoding finishes or fails.
                if (isComputing) {
                    Surface(
                        modifier = Modifier.matchParentSize(),
                        color = MaterialTheme.colorScheme.surfaceContainer,
                        content = ComposableSingletonsPlayRecordingScreen.loadingIndicator
                    )
                }

            }
            val thumbInteractionSource = remember { MutableInteractionSource() }
            Spacer(Modifier.height(24.dp))
            Column(
                modifier = Modifier.padding(
                    start = 5.dp, end = 5.dp
                )
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Same fraction as the waveform's, but it falls back to 0 rather than to
                    // progress when duration is unknown.
                    val playbackFraction = if (duration > 0) {
                        currentPos.toFloat() / duration
                    } else {
                        0f
                    }

                    // Follow playback unless the user is dragging the slider
                    LaunchedEffect(playbackFraction, isUserSeeking) {
                        if (!isUserSeeking) {
                            progress = playbackFraction
                        }
                    }

                    // While dragging, onValueChange sets isUserSeeking, which stops both this
                    // follow effect and the waveform auto-scroll. The seek itself is applied only
                    // in onValueChangeFinished. For example, progress 0.4 with duration 50000
                    // seeks to 20000.
                    Slider(
                        value = progress.coerceIn(0f, 1f),
                        onValueChange = { v ->
                            isUserSeeking = true
                            progress = v.coerceIn(0f, 1f)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(26.dp),
                        onValueChangeFinished = {
                            isUserSeeking = false
                            val target =
                                (progress * duration).toInt().coerceIn(0, duration)
                            try {
                                // Same guarded seek as the waveform's onSeek, so a player in a bad
                                // state only leaves the UI position changed.
                                player?.seekTo(target)
                            } catch (_: Exception) {
                            }
                            currentPos = target
                        },
                        thumb = {
                            SliderDefaults.Thumb(
                                interactionSource = thumbInteractionSource,
                                modifier = Modifier
                                    .width(5.dp)
                                    .height(18.dp)
                            )
                        },
                        track = ComposableSingletonsPlayRecordingScreen.sliderTrack
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Elapsed time on the left and total time on the right, both formatted as
                    // mm:ss by formatMs.
                    Text(
                        formatMs(
                            currentPos
                        ),
                        color = MaterialTheme.colorScheme.onSurface
                    )

                    Text(
                        formatMs(
                            duration
                        ),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
            Spacer(Modifier.height(18.dp))

            // One interaction source per button, so each button's animateWidth reacts only to its
            // own presses.
            val interactionSources = remember { List(3) { MutableInteractionSource() } }

            ButtonGroup(overflowIndicator = ComposableSingletonsPlayRecordingScreen.overflowIndicator) {
                // Replay button: jumps back 5 s, clamped to [0, duration]. For example, 3000
                // becomes 0. When duration is 0 every target becomes 0.
                customItem(
                    buttonGroupContent = {
                        Button(
                            onClick = {
                                val target = (currentPos - 5000).coerceIn(0, duration)
                                player?.seekTo(target)
                                currentPos = target
                            },
                            shapes = ButtonDefaults.shapes(),
                            modifier = Modifier
                                .height(ButtonDefaults.LargeContainerHeight)
                                .width(76.dp)
                                .animateWidth(interactionSources[0]),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest
                            ),
                            interactionSource = interactionSources[0],
                            content = ComposableSingletonsPlayRecordingScreen.replayIcon
                        )
                    },
                    menuContent = ComposableSingletonsPlayRecordingScreen.replayMenuContent
                )
                // Play toggle with three cases: no player yet, so one is created, prepared and
                // started; playing, so it pauses; paused, so it resumes from the current position.
                customItem(
                    buttonGroupContent = {
                        ToggleButton(
                            checked = isPlaying,
                            onCheckedChange = {
                                val current = player
                                if (current == null) {
                                    scope.launch {
                                        try {
                                            // prepare() is synchronous, so the player is ready to
                                            // start as soon as apply returns.
                                            val mp = MediaPlayer().apply {
                                                setDataSource(context, Uri.fromFile(file))
                                                prepare()
                                                // On completion, isPlaying is set to false, which
                                                // ends the polling loop, and the position is pinned
                                                // to the end. The player is kept, so the next press
                                                // takes the resume branch.
                                                setOnCompletionListener {
                                                    isPlaying = false
                                                    currentPos = duration
                                                }
                                            }
                                            // Assigned before isPlaying becomes true so the
                                            // polling effect, keyed on both values, sees a
                                            // non-null player when it restarts.
                                            player = mp
                                            // Replaces the probed duration with the value from the
                                            // playback player.
                                            duration = mp.duration
                                            mp.start()
                                            isPlaying = true
                                        } catch (e: Exception) {
                                            // Creation or prepare failures leave player null, so
                                            // the next press tries to create a player again.
                                            scope.launch {
                                                snackbarHostState.showSnackbar(
                                                    "Playback failed: ${e.message}"
                                                )
                                            }
                                        }
                                    }
                                } else if (current.isPlaying) {
                                    // The pause branch ends the polling loop, and currentPos keeps
                                    // its last polled value.
                                    current.pause()
                                    isPlaying = false
                                } else {
                                    current.start()
                                    isPlaying = true
                                }
                            },
                            modifier = Modifier
                                .weight(1f)
                                .height(ButtonDefaults.LargeContainerHeight)
                                .fillMaxWidth()
                                .animateWidth(interactionSources[1]),
                            shapes = ToggleButtonDefaults.shapes(),
                            colors = ToggleButtonDefaults.toggleButtonColors(
                                containerColor = MaterialTheme.colorScheme.primaryContainer,
                                checkedContainerColor = MaterialTheme.colorScheme.errorContainer
                            ),
                            interactionSource = interactionSources[1]
                        ) {
                            // The icon, label and colours all switch on isPlaying. The checked
                            // state uses errorContainer colours for Pause.
                            if (isPlaying) {
                                Symbol(
                                    icon = R.drawable.pause_24px,
                                    tint = MaterialTheme.colorScheme.onErrorContainer,
                                    size = 28.dp
                                )
                            } else {
                                Symbol(
                                    icon = R.drawable.play_arrow_24px,
                                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                                    size = 28.dp
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            Text(
                                if (isPlaying) "Pause" else "Play",
                                color = if (isPlaying) {
                                    MaterialTheme.colorScheme.onErrorContainer
                                } else {
                                    MaterialTheme.colorScheme.onPrimaryContainer
                                },
                                fontSize = 24.sp
                            )
                        }
                    },
                    menuContent = ComposableSingletonsPlayRecordingScreen.playMenuContent
                )
                // Forward button: jumps ahead 10 s, clamped to duration. For example, 115000 of
                // 120000 becomes 120000.
                customItem(
                    buttonGroupContent = {
                        Button(
                            onClick = {
                                val target = (currentPos + 10000).coerceIn(0, duration)
                                player?.seekTo(target)
                                currentPos = target
                            },
                            shapes = ButtonDefaults.shapes(),
                            modifier = Modifier
                                .height(ButtonDefaults.LargeContainerHeight)
                                .width(76.dp)
                                .animateWidth(interactionSources[2]),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest
                            ),
                            interactionSource = interactionSources[2],
                            content = ComposableSingletonsPlayRecordingScreen.forwardIcon
                        )
                    },
                    menuContent = ComposableSingletonsPlayRecordingScreen.forwardMenuContent
                )
            }


            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Minutes are not wrapped into hours. For example, 125000 ms gives 2 min and 125 − 120 = 5 s, so
 * "02:05", while 3700000 ms gives "61:40".
 */
private fun formatMs(ms: Int): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(ms.toLong())
    val seconds =
        TimeUnit.MILLISECONDS.toSeconds(ms.toLong()) - TimeUnit.MINUTES.toSeconds(minutes)
    return String.format("%02d:%02d", minutes, seconds)
}

/**
 * Decodes the first audio track of the file to PCM, splits the samples into barCount equal
 * buckets, takes the RMS of each bucket, and scales the results so the loudest bar is 1. Throws
 * IllegalArgumentException when there is no audio track. Extractor and codec errors also propagate
 * to the caller.
 */
suspend fun computePeaksFromAudioFile(
    path: String, barCount: Int
): FloatArray {
    return withContext(Dispatchers.IO) {

        val extractor = MediaExtractor()
        extractor.setDataSource(path)

        var audioTrack = -1
        var fmt: MediaFormat? = null
        // Only the first track whose MIME type starts with "audio/" is used; any others are
        // ignored.
        for (i in 0 until extractor.trackCount) {
            val f = extractor.getTrackFormat(i)
            val mime = f.getString(MediaFormat.KEY_MIME) ?: ""
            if (mime.startsWith("audio/")) {
                audioTrack = i
                fmt = f
                break
            }
        }

        // The extractor is released before throwing, since nothing later in this function would
        // release it.
        if (audioTrack < 0 || fmt == null) {
            extractor.release()
            throw IllegalArgumentException(
                "No audio track found"
            )
        }

        // After this, readSampleData returns samples only from the chosen track.
        extractor.selectTrack(
            audioTrack
        )

        // The decoder is chosen from the track's MIME type. configure is called with no surface
        // and no crypto, and flags 0 selects decoding, not encoding.
        val codec = MediaCodec.createDecoderByType(
            fmt.getString(
                MediaFormat.KEY_MIME
            )!!
        )
        codec.configure(
            fmt, null, null, 0
        )
        codec.start()

        // Holds every decoded sample, with channels interleaved. Its size is sample rate ×
        // channels × seconds; for example, 44100 × 2 × 60 = 5292000 entries for a one-minute
        // stereo file.
        val pcmSamples = ArrayList<Float>()

        val inputBuffers = codec.inputBuffers
        val outputBuffers = codec.outputBuffers
        val bufferInfo = MediaCodec.BufferInfo()
        var sawInputEOS = false
        var sawOutputEOS = false

        // Input is fed until the extractor runs out, but the loop keeps draining output until the
        // decoder marks its last buffer with END_OF_STREAM.
        while (!sawOutputEOS) {
            if (!sawInputEOS) {
                // The timeout is in microseconds, so this waits up to 10 ms. A negative index
                // means no input buffer is free yet, so this round only drains output.
                val inIndex = codec.dequeueInputBuffer(
                    10000
                )
                if (inIndex >= 0) {
                    val buf = inputBuffers[inIndex]
                    val sampleSize = extractor.readSampleData(
                        buf, 0
                    )
                    // readSampleData returns a negative size at the end of the track. An empty
                    // buffer flagged END_OF_STREAM tells the decoder to flush its remaining
                    // output.
                    if (sampleSize < 0) {
                        sawInputEOS = true
                        codec.queueInputBuffer(
                            inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )
                    } else {
                        // The sample's presentation time is passed through, and advance moves the
                        // extractor to the next sample only after it has been queued.
                        val pts = extractor.sampleTime
                        codec.queueInputBuffer(
                            inIndex, 0, sampleSize, pts, 0
                        )
                        extractor.advance()
                    }
                }
            }

            val outIndex = codec.dequeueOutputBuffer(
                bufferInfo, 10000
            )
            // Negative indices, meaning try again later or a format or buffer change, are skipped
            // and the loop polls again.
            if (outIndex >= 0) {
                val outBuf = outputBuffers[outIndex]
                val size = bufferInfo.size
                val chunk = ByteArray(size)
                outBuf.get(chunk)
                outBuf.clear()

                // 16-bit little-endian PCM samples, normalised to [-1, 1]
                var i = 0
                while (i + 1 < chunk.size) {
                    // Only the low byte is masked. The high byte keeps its sign, so it sets the
                    // sign of the result. For example, bytes 0xFF, 0x7F give 32767, which scales
                    // to 1.0.
                    val low = chunk[i].toInt() and 0xFF
                    val high = chunk[i + 1].toInt()
                    var shortVal = ((high shl 8) or low)
                    if (shortVal >= 0x8000) shortVal -= 0x10000
                    val flt = shortVal / 32767.0f
                    pcmSamples.add(
                        flt
                    )
                    i += 2
                }

                // Returns the buffer to the codec so it can be refilled. false means the buffer is
                // not rendered to a surface.
                codec.releaseOutputBuffer(
                    outIndex, false
                )

                // The flag is checked after the buffer's samples are read, so the last buffer
                // still contributes samples.
                if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    sawOutputEOS = true
                }
            }
        }

        // Decoder and extractor are released only on this normal path.
        codec.stop()
        codec.release()
        extractor.release()

        if (pcmSamples.isEmpty()) {

            // No decoded samples yields a flat placeholder pattern instead of an error. (i % 7)
            // ramps each group of seven bars from 0.02 to 0.047.
            return@withContext FloatArray(
                barCount
            ) { i -> (0.02f + (i % 7) * 0.0045f) }
        }


        val totalSamples = pcmSamples.size
        // Integer division; for example, 5292000 samples over 140 bars gives buckets of 37800.
        // Leftover samples past barCount × bucketSize are dropped. With fewer samples than bars,
        // the bucket size is 1 and the trailing bars get 0.
        val bucketSize = max(
            1, totalSamples / barCount
        )
        val rms = FloatArray(
            barCount
        )

        var si = 0
        for (bar in 0 until barCount) {
            var acc = 0.0
            var cnt = 0
            var j = 0
            while (j < bucketSize && si < totalSamples) {
                val v = pcmSamples[si]
                acc += v * v
                cnt++
                si++
                j++
            }
            // RMS of the bucket: the square root of the mean of the squared samples. An empty
            // bucket gives 0.
            rms[bar] = if (cnt > 0) sqrt(
                acc / cnt
            ).toFloat() else 0f
        }

        val eps = 1e-6f
        val maxV = rms.maxOrNull()
        // The loudest bar becomes 1.0. eps prevents division by zero when every bar is silent, in
        // which case all bars stay 0. maxOrNull is null only when barCount is 0.
        val peak = if (maxV != null) max(
            maxV, eps
        ) else 1f
        for (i in rms.indices) {
            rms[i] = (rms[i] / peak).coerceIn(0f, 1f)
        }

        rms
    }
}

/**
 * Draws barCount rounded bars on a horizontally scrolling canvas with a fixed centre line as the
 * playhead. Bar targets come from staticAmps, resampled to barCount, or else from live Visualizer
 * frames. A 33 ms loop eases the displayed heights towards the targets. The scroll offset equals
 * progress × total bar width, and taps and drags map back to a fraction passed to onSeek.
 */
@Composable
private fun WaveformBars(
    audioSessionId: Int,
    progress: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier = Modifier,
    barCount: Int = 40,
    staticAmps: FloatArray? = null,
    barWidth: Dp = 8.dp,
    barSpacing: Dp = 4.dp,
    isUserSeeking: Boolean = false
) {

    // Latest waveform frame from the Visualizer callback. Each new array restarts the live-capture
    // effect keyed on it.
    var waveformRaw by remember { mutableStateOf<ByteArray?>(null) }
    // Restarts when the session or the peaks change. A Visualizer is created only in live mode
    // with a session id > 0. Any exception while creating or configuring it releases it and clears
    // the frame, leaving the idle pattern.
    DisposableEffect(
        audioSessionId, staticAmps
    ) {
        var visualizer: Visualizer? = null

        try {
            if (staticAmps == null && audioSessionId > 0) {
                val created = Visualizer(
                    audioSessionId
                )
                visualizer = created

                try {
                    // Uses the largest supported capture size. If setting it fails, the default
                    // size is kept.
                    created.captureSize = Visualizer.getCaptureSizeRange()[1]
                } catch (_: Exception) {
                }

                // Captures at a quarter of Visualizer.getMaxCaptureRate(). Waveform capture is on
                // and FFT capture is off, so only onWaveFormDataCapture delivers data.
                created.setDataCaptureListener(object : Visualizer.OnDataCaptureListener {
                    override fun onWaveFormDataCapture(
                        v: Visualizer?, waveform: ByteArray?, samplingRate: Int
                    ) {
                        waveformRaw = waveform
                    }

                    override fun onFftDataCapture(
                        v: Visualizer?, fft: ByteArray?, samplingRate: Int
                    ) {
                    }
                }, Visualizer.getMaxCaptureRate() / 4, true, false
                )
                // Enabled only after the listener and capture size are set, since both are
                // configured while capture is off.
                created.enabled = true
            }
        } catch (_: Exception) {
            visualizer?.release()
            visualizer = null
            waveformRaw = null
        }

        // Clearing the frame on dispose makes the live effect fall back to the idle pattern until
        // a new Visualizer delivers data.
        onDispose {
            visualizer?.release()
            visualizer = null
            waveformRaw = null
        }
    }

    // Per-bar heights the easing loop moves towards, filled with zeros and sized from barCount
    // when first composed.
    val targetAmps = remember { mutableStateListOf<Float>().apply { repeat(barCount) { add(0f) } } }


    // Heights the Canvas actually draws. Only the easing loop writes them.
    val displayAmps = remember { mutableStateListOf<Float>().apply { repeat(barCount) { add(0f) } } }


    // Rolling window of the last 8 compressed live frames, used to average out flicker.
    val waveformHistory = remember { ArrayDeque<FloatArray>() }


    // Static mode. When the peak count equals barCount, the values are copied and clamped;
    // otherwise each bar averages its share of the peaks.
    LaunchedEffect(
        staticAmps, barCount
    ) {
        if (staticAmps != null && staticAmps.isNotEmpty()) {
            val src = staticAmps
            if (src.size == barCount) {
                for (i in 0 until barCount) {
                    targetAmps[i] = src[i].coerceIn(
                        0f, 1f
                    )
                }
            } else {
                // Resample the precomputed peaks to the number of bars shown
                val srcSize = src.size
                for (i in 0 until barCount) {
                    // For example, 140 peaks over 100 bars: bar 1 covers [1, 2), so src[1] alone,
                    // and bar 2 covers [2, 4), the average of src[2] and src[3]. With fewer peaks
                    // than bars, coerceAtLeast(startIdx + 1) still gives each bar at least one
                    // peak.
                    val startIdx = (srcSize * i) / barCount
                    val endIdx = (srcSize * (i + 1) / barCount).coerceAtLeast(
                        startIdx + 1
                    ).coerceAtMost(
                        srcSize
                    )
                    var sum = 0f
                    var count = 0
                    for (j in startIdx until endIdx) {
                        sum += src[j]
                        count++
                    }
                    targetAmps[i] = if (count > 0) (sum / count) else 0f
                }
            }
        }
    }

    // Live mode. Runs once per captured frame, converting it into barCount target heights.
    LaunchedEffect(waveformRaw) {

        val w = waveformRaw
        if (w != null && w.isNotEmpty()) {
            val size = w.size
            // For example, a 1024-byte frame over 100 bars gives a step of 10, so 1000 bytes are
            // used and the last 24 are ignored.
            val step = max(
                1, size / barCount
            )

            val rawPeaks = FloatArray(
                barCount
            )
            var index = 0
            for (bar in 0 until barCount) {
                var acc = 0f
                var cnt = 0
                var j = 0
                while (j < step && index < size) {
                    // Visualizer waveform bytes are unsigned 8-bit with 128 as silence. For
                    // example, byte 0xC0 gives 192 − 128 = 64.
                    val v = (w[index].toInt() and 0xFF) - 128
                    acc += v * v
                    cnt++
                    j++
                    index++
                }
                val rms = if (cnt > 0) sqrt(
                    (acc / cnt).toDouble()
                ).toFloat() else 0f
                // Dividing by 128 maps the RMS to about 0 to 1.
                rawPeaks[bar] = (rms / 128f)
            }


            // Logarithmic compression so quiet passages stay visible
            val compressed = FloatArray(barCount) { i ->
                val x = rawPeaks[i]


                // Maps 0 to 0 and 1 to 1 while lifting small values; for example, x = 0.1 gives
                // log10(1.9) ≈ 0.28.
                val y = kotlin.math.log10(
                    1f + 9f * x
                )
                y.coerceIn(0f, 1f)
            }


            // Average over the last few captures to steady the bars
            waveformHistory.addLast(
                compressed
            )
            // Caps the window at 8 frames, so each target is the mean of at most the last 8
            // captures.
            if (waveformHistory.size > 8) waveformHistory.removeFirst()


            val sumArr = FloatArray(barCount)
            waveformHistory.forEach { arr ->
                for (i in 0 until barCount) {
                    sumArr[i] += arr[i]
                }
            }
            // The divisor is the current window size, which is smaller than 8 for the first
            // frames.
            val inverseCount = 1f / waveformHistory.size
            for (i in 0 until barCount) {
                val avg = sumArr[i] * inverseCount
                targetAmps[i] = avg.coerceIn(
                    0f, 1f
                )
            }


            // Three-tap smoothing across neighbouring bars
            if (barCount >= 3) {
                // Results go into tmp first so every bar averages unsmoothed neighbours. At the
                // edges the bar counts itself twice; for example, bar 0 becomes (2·a0 + a1) / 3.
                val tmp = FloatArray(barCount) { 0f }
                for (i in 0 until barCount) {
                    val left = targetAmps[(i - 1).coerceAtLeast(0)]
                    val center = targetAmps[i]
                    val right = targetAmps[(i + 1).coerceAtMost(barCount - 1)]

                    tmp[i] = (left + center + right) / 3f
                }
                for (i in 0 until barCount) {
                    targetAmps[i] = tmp[i]
                }
            }
        } else {
            // With no frame, including after dispose clears it, targets fall to the same low
            // pattern used for undecodable files.
            for (i in 0 until barCount) {
                targetAmps[i] = 0.02f + (i % 7) * 0.0045f
            }
        }
    }


    // Ease the displayed bars towards their targets: fast attack, slow decay
    LaunchedEffect(barCount) {
        // Runs until the composable leaves composition or barCount changes.
        while (true) {
            for (i in 0 until barCount) {
                val displayVal = displayAmps.getOrNull(
                    i
                ) ?: 0f
                val targetVal = targetAmps.getOrNull(
                    i
                ) ?: 0f


                // Rising bars move 60% of the gap per tick and falling bars move 12%. For example,
                // 0.2 towards 0.8 becomes 0.56, while 0.8 towards 0.2 becomes 0.728.
                val smooth = (if (targetVal > displayVal) 0.6f else 0.12f)
                val newDisplay = displayVal + (targetVal - displayVal) * smooth


                // Snaps near-zero heights to 0 so bars settle instead of decaying forever.
                val finalVal = if (newDisplay < 0.0005f) 0f else newDisplay
                displayAmps[i] = finalVal
            }
            // About 30 updates per second.
            delay(33)
        }
    }

    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val colors = MaterialTheme.colorScheme
    var viewportWidthPx by remember { mutableStateOf(0) }


    val barWidthPx = with(density) { barWidth.toPx() }
    val barSpacingPx = with(density) { barSpacing.toPx() }
    // For example, 100 bars of 8 dp with 6 dp gaps at density 2 give 28 × 100 − 12 = 2788 px. It
    // is at least 1 so the divisions below are safe.
    val totalWidthPx = (
            (barWidthPx + barSpacingPx) * barCount - barSpacingPx
            ).coerceAtLeast(
        1f
    )
    // Bars start half a viewport in so the first and last bar can reach the centre line
    val halfViewportPx = viewportWidthPx / 2f
    // Because the content is one viewport wider than the bars, the maximum scroll offset equals
    // totalWidthPx, so an offset from 0 to totalWidthPx maps directly to a fraction from 0 to 1.
    val contentWidthPx = viewportWidthPx + totalWidthPx

    // Keyed on the sizes that the handlers read, so a resize restarts them with the new ones.
    val waveformPointerModifier = Modifier
        .pointerInput(halfViewportPx, totalWidthPx) {
            // Tap x is in canvas coordinates, so the leading half-viewport is subtracted. For
            // example, viewport 1000 and bars 2788 px: a tap at 1894 gives (1894 − 500) / 2788 =
            // 0.5.
            detectTapGestures { offset: Offset ->
                val fraction = ((offset.x - halfViewportPx) / totalWidthPx).coerceIn(0f, 1f)
                onSeek(fraction)
                scope.launch {
                    scrollState.animateScrollTo((fraction * totalWidthPx).roundToInt())
                }
            }
        }
        .pointerInput(totalWidthPx) {
            // Dragging right scrolls backwards. The seek fraction is read from the scroll offset
            // after the scroll is applied, so it matches what is under the centre line.
            detectHorizontalDragGestures { change, dragAmount ->
                change.consume()
                scope.launch {
                    scrollState.scrollBy(-dragAmount)
                    onSeek((scrollState.value / totalWidthPx).coerceIn(0f, 1f))
                }
            }
        }


    // onSizeChanged is applied before horizontalScroll, so it records the visible width, not the
    // scrolled content width.
    Box(
        modifier = modifier
            .fillMaxHeight(
                0.7f
            )
            .padding(
                horizontal = 6.dp, vertical = 8.dp
            )
            .onSizeChanged {
                viewportWidthPx = it.width
            }
            .horizontalScroll(
                scrollState
            ),
        contentAlignment = Alignment.CenterStart
    ) {


        // Scrolls to keep the progress point under the centre line, but not while the user seeks
        // or while another scroll is running, so it does not fight a drag. For example, progress
        // 0.25 over 2788 px scrolls to 697.
        LaunchedEffect(progress, totalWidthPx, viewportWidthPx, isUserSeeking) {
            if (viewportWidthPx > 0 && !isUserSeeking) {
                val target =
                    (progress.coerceIn(
                        0f, 1f
                    ) * totalWidthPx).coerceIn(
                        0f, totalWidthPx
                    )

                if (!scrollState.isScrollInProgress) {
                    try {
                        scrollState.animateScrollTo(
                            target.roundToInt()
                        )
                    } catch (_: Exception) {
                    }
                }
            }
        }

        // Converts the pixel content width to dp by dividing by density, so the Canvas is exactly
        // viewport plus bars wide.
        Canvas(
            modifier = Modifier
                .width((contentWidthPx / density.density).dp)
                .fillMaxHeight()
                .then(waveformPointerModifier), onDraw = {
                val widthPx = size.width
                val heightPx = size.height
                val primary = colors.primary
                val barColor = colors.outlineVariant


                val centerPx =
                    (scrollState.value + viewportWidthPx / 2f).coerceIn(
                        0f, widthPx
                    )
                var x = halfViewportPx

                for (i in 0 until barCount) {
                    // getOrNull guards against barCount exceeding the stored list size, drawing a
                    // missing bar at minimum height.
                    val amp: Float = displayAmps.getOrNull(i) ?: 0f
                    // Each bar is at least 6% of the height, so silent bars stay visible, and at
                    // most 92%.
                    val barHeightPx =
                        max(heightPx * 0.06f, amp * heightPx * 0.92f)
                    val centerY = heightPx / 2f
                    val top = centerY - barHeightPx / 2f

                    val barRadius = (barWidthPx / 2f)
                    // x + barRadius is the bar's horizontal centre, so a bar is coloured as played
                    // once its centre has passed the centre line.
                    val isFilled = (x + barRadius) <= centerPx
                    val color = if (isFilled) primary else barColor

                    drawRoundRect(
                        color = color,
                        topLeft = Offset(
                            x, top
                        ),
                        size = Size(
                            barWidthPx, barHeightPx
                        ),
                        cornerRadius = CornerRadius(
                            barRadius, barRadius
                        )
                    )
                    // Steps to the next bar's left edge, matching the width formula for
                    // totalWidthPx.
                    x += barWidthPx + barSpacingPx
                }


                drawRoundRect(
                    color = colors.secondary,
                    topLeft = Offset(
                        centerPx - 5f, 0f
                    ),
                    size = Size(
                        10f, heightPx
                    ),
                    cornerRadius = CornerRadius(
                        5f, 5f
                    )
                )
            }
        )
    }
}
