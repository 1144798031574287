/*
 * Builds the recordings list. The open place picks a directory, its files are listed, filtered by
 * the search text and grouped by day, and each row's callbacks act on its file. The file and
 * folder lists are cached with remember keyed on the dir-key states, so any change to the files
 * must be followed by `refreshDirKeys` or the screen keeps showing the old entries. Playback state
 * is shared by the rows' play toggle, the position poller and the player releaser. Dialogs open
 * from state flags set by the drawer, the top bar and the rows.
 */
package com.pelvetro.recordmaster.screens

import android.media.MediaPlayer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.navigation.NavController
import com.pelvetro.recordmaster.R
import com.pelvetro.recordmaster.ui.components.DrawerContent
import com.pelvetro.recordmaster.ui.components.EmptyContainerPlaceholder
import com.pelvetro.recordmaster.ui.components.RecordingRow
import com.pelvetro.recordmaster.ui.components.TopBarWithSearch
import com.pelvetro.recordmaster.utils.computeDirKey
import com.pelvetro.recordmaster.utils.moveFileToDir
import com.pelvetro.recordmaster.utils.recordingsDir
import com.pelvetro.recordmaster.utils.shareRecordings
import com.pelvetro.recordmaster.utils.stopIfPlayingAndCleanup
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

// The home screen. Its fixed content (record button, folder dialogs, trailing spacer) is the
// lambdas of ComposableSingletonsHomeScreen.

/**
 * Lists the recordings of the open place (Home, Recently deleted or a folder of musicDir), newest
 * first and grouped by day, with the drawer that switches places, the top bar's search and
 * selection, and the record button.
 */
@Composable
fun HomeScreen(navController: NavController, snackbarHostState: SnackbarHostState) {
    val context = LocalContext.current
    // Computed once; `garbageDir` lives inside it, which is why the folder list skips that name.
    val musicDir = remember { recordingsDir(context) }
    val garbageDir = remember { File(musicDir, "garbage") }
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Remembered against the host, so the same lambda object reaches the delete action and the
    // folder notices until the host itself changes.
    val showMessage: suspend (String) -> Unit = remember(snackbarHostState) { { snackbarHostState.showSnackbar(it) } }

    // One of "home", "garbage" or "folder"; any other value shows Home. This and the folder name
    // are saveable, so the open place survives recreation, while selection, search and playback
    // restart.
    val currentTab = rememberSaveable { mutableStateOf("home") }
    val selectedFolderName = rememberSaveable { mutableStateOf<String?>(null) }
    // Change markers for the directories. Each is a remember key of `files` or `folders` below, so
    // writing a new value makes those lists read the disk again. `rootDirKey` drives both lists;
    // the other two drive only `files`.
    val rootDirKey = remember { mutableStateOf(computeDirKey(musicDir)) }
    val garbageDirKey = remember { mutableStateOf(computeDirKey(garbageDir)) }
    val selectedFolderKey = remember { mutableStateOf(0L) }
    // Stored as absolute paths, not File objects, so a selection still matches after the list is
    // re-read.
    val selectedPaths = remember { mutableStateOf(emptySet<String>()) }
    val showGarbageConfirmDeleteDialog = remember { mutableStateOf(false) }
    // Written by the rows' play toggle and read by the poller. A row shows playing only when
    // `isPlaying` is set and `playingPath` equals its own path.
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    val playingPath = remember { mutableStateOf<String?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    val duration = remember { mutableStateOf(0) }
    val currentPos = remember { mutableStateOf(0) }
    var searching by remember { mutableStateOf(false) }
    var searchText by remember { mutableStateOf("") }
    var foldersExpanded by remember { mutableStateOf(true) }
    var showCreateFolder by remember { mutableStateOf(false) }
    var folderToDelete by remember { mutableStateOf<String?>(null) }
    var garbageToDelete by remember { mutableStateOf(emptyList<File>()) }

    // Built once and given the state holders rather than their values, so each later call sees the
    // folder that is open at that moment.
    val refreshDirKeys = remember {
        RefreshDirKeysAction(musicDir, garbageDir, rootDirKey, garbageDirKey, selectedFolderName, selectedFolderKey)
    }
    // Files may have changed while another screen (the recorder, the player) was in front.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { refreshDirKeys() }
    // Keyed on the playing flag and the player, so pausing, a new player or a release cancels the
    // running poll and starts one for the current state.
    LaunchedEffect(isPlaying.value, mediaPlayer.value) {
        HomeScreenPositionPoller(mediaPlayer, isPlaying, currentPos)()
    }
    // Disposed only when HomeScreen leaves composition, since the key Unit never changes;
    // switching tabs keeps the same player.
    DisposableEffect(Unit) { PlayerReleaser(mediaPlayer) }

    val tab = currentTab.value
    // The tab picks the directory; a folder tab resolves the saved folder name against `musicDir`.
    val openDir = when (tab) {
        "garbage" -> garbageDir
        "folder" -> File(musicDir, selectedFolderName.value.orEmpty())
        else -> musicDir
    }
    // File compares by path, so the new File built for `openDir` on each composition does not
    // invalidate this cache; only a different place or a changed key does. A null from `listFiles`
    // (missing or unreadable directory) becomes an empty list.
    val files = remember(openDir, rootDirKey.value, garbageDirKey.value, selectedFolderKey.value) {
        openDir.listFiles()?.filter { it.isFile }?.sortedWith(NewestFileFirst()) ?: emptyList()
    }
    // Only the root key matters, since folders sit directly under `musicDir`; the garbage
    // directory is left out and the rest sorted by name.
    val folders = remember(rootDirKey.value) {
        musicDir.listFiles()?.filter { it.isDirectory && it.name != "garbage" }?.sortedBy { it.name } ?: emptyList()
    }
    // Matches the name without extension, ignoring case; an empty search keeps every file, because
    // `contains("")` is true.
    val shown = files.filter { it.nameWithoutExtension.contains(searchText, ignoreCase = true) }
    // Labels are abbreviated month, two-digit day and year in the device locale, so files of one
    // calendar day share a label and a group.
    val dayFormat = remember { SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()) }
    // `groupBy` keeps each day's files in the order of `files`; the day entries are then ordered
    // by `LatestModifiedGroupFirst`.
    val groups = shown.groupBy { dayFormat.format(Date(it.lastModified())) }.entries.sortedWith(LatestModifiedGroupFirst())
    // A lambda, so the selection is read when the action fires; only paths still among the open
    // place's files come back.
    val selectedFiles = { files.filter { it.absolutePath in selectedPaths.value } }

    // `garbageToDelete` is written first so the Delete forever dialog, if it opens, works on this
    // same list. Each file then gets its own `HomeScreenDeleteAction` with every state it may
    // change.
    fun deleteFiles(toDelete: List<File>) {
        // In Recently deleted the action only opens the confirmation, which deletes these.
        garbageToDelete = toDelete
        toDelete.forEach {
            HomeScreenDeleteAction(
                it, garbageDir, musicDir, scope, currentTab, showGarbageConfirmDeleteDialog, playingPath,
                rootDirKey, garbageDirKey, selectedFolderName, selectedFolderKey, showMessage, selectedPaths
            )()
        }
    }

    // Renames within the same directory and keeps the extension: " Take 2 " on a.m4a gives Take
    // 2.m4a, and on a file without an extension just Take 2. A blank name does nothing, an
    // existing target is never overwritten, and the lists refresh either way.
    fun rename(file: File, name: String) {
        val base = name.trim()
        if (base.isEmpty()) {
            return
        }
        val target = File(file.parentFile, if (file.extension.isEmpty()) base else "$base.${file.extension}")
        if (!target.exists()) {
            file.renameTo(target)
        }
        refreshDirKeys()
    }

    // The checks short-circuit, so `mkdirs` runs only for a non-blank name that is not the garbage
    // directory's and does not exist yet. Any refusal leaves `created` false and shows the failure
    // notice.
    fun createFolder(name: String) {
        val folder = File(musicDir, name)
        val created = name.isNotBlank() && name != garbageDir.name && !folder.exists() && folder.mkdirs()
        refreshDirKeys()
        scope.launch {
            if (created) notifyFolderCreated(showMessage, name) else notifyFolderCreateFailed(showMessage)
        }
    }

    // Each file goes through `stopIfPlayingAndCleanup` with the playing path and is moved to
    // Recently deleted first, because `File.delete` removes only an empty directory. A folder
    // still holding a subdirectory stays and gets the failure notice.
    fun deleteFolder(name: String) {
        val folder = File(musicDir, name)
        folder.listFiles()?.filter { it.isFile }?.forEach {
            stopIfPlayingAndCleanup(it, mediaPlayer, playingPath.value)
            moveFileToDir(it, garbageDir)
        }
        val deleted = folder.delete()
        currentTab.value = "home"
        selectedFolderName.value = null
        refreshDirKeys()
        scope.launch {
            if (deleted) notifyFolderDeleted(showMessage, name) else notifyFolderDeleteFailed(showMessage)
        }
    }

    // Picking a place clears the selection, since those paths belong to the place being left. The
    // drawer is closed in the screen's scope because closing animates and suspends.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            DrawerContent(
                currentTab = tab,
                selectedFolderName = selectedFolderName.value,
                rootDirKey = rootDirKey.value,
                musicDir = musicDir,
                onSelectTab = { type, folderName ->
                    currentTab.value = type
                    selectedFolderName.value = folderName
                    selectedPaths.value = emptySet()
                    scope.launch { HomeScreenCloseDrawerAction(drawerState)() }
                },
                onRequestCreateFolder = { showCreateFolder = true },
                onRequestDeleteFolder = { folderToDelete = it },
                onFoldersExpanded = { foldersExpanded = it },
                foldersExpanded = foldersExpanded
            )
        }
    ) {
        // The top bar's folder delete is offered only in a folder tab with a name; elsewhere
        // `onDeleteFolder` is null.
        Scaffold(
            topBar = {
                TopBarWithSearch(
                    title = when (tab) {
                        "garbage" -> "Recently deleted"
                        "folder" -> selectedFolderName.value.orEmpty()
                        else -> "Recordings"
                    },
                    searchText = searchText,
                    onSearchTextChange = { searchText = it },
                    searching = searching,
                    onSearchingChange = { searching = it },
                    selectedCount = selectedPaths.value.size,
                    onMenuClick = { scope.launch { HomeScreenOpenDrawerAction(drawerState)() } },
                    onClearSelection = { selectedPaths.value = emptySet() },
                    onDeleteSelected = { deleteFiles(selectedFiles()) },
                    onShareSelected = { shareRecordings(context, selectedFiles()) },
                    onDeleteFolder = selectedFolderName.value?.takeIf { tab == "folder" }?.let { name -> { folderToDelete = name } }
                )
            },
            floatingActionButton = {
                FloatingActionButton(
                    onClick = { navController.navigate("record") },
                    modifier = Modifier.semantics { contentDescription = "Record" },
                    containerColor = MaterialTheme.colorScheme.errorContainer,
                    content = ComposableSingletonsHomeScreen.recordIcon
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) }
        ) { padding ->
            if (shown.isEmpty()) {
                Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                    when (tab) {
                        "garbage" -> EmptyContainerPlaceholder(R.drawable.folder_delete_24px, "Nothing deleted")
                        "folder" -> EmptyContainerPlaceholder(R.drawable.folder_24px, "Empty folder")
                        else -> EmptyContainerPlaceholder(R.drawable.graphic_eq_24px, "No recordings")
                    }
                }
            } else {
                LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                    // Each day is a header item keyed by its label, followed by its rows keyed by
                    // absolute path; `groupBy` gives one entry per label, so header keys never
                    // repeat.
                    groups.forEach { (day, dayFiles) ->
                        item(key = day) {
                            Text(
                                day,
                                modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.titleSmall
                            )
                        }
                        // A file is offered every folder except the one it is in. In Home its
                        // parent is `musicDir`, which `folders` never holds, so all folders are
                        // offered.
                        items(dayFiles, key = { it.absolutePath }) { file ->
                            RecordingRow(
                                file = file,
                                isPlaying = isPlaying.value && playingPath.value == file.absolutePath,
                                selected = file.absolutePath in selectedPaths.value,
                                inGarbage = tab == "garbage",
                                folders = folders.filter { it != file.parentFile },
                                onClick = HomeScreenSelectOrPlayAction(file, navController, selectedPaths),
                                onLongClick = ToggleSelectionAction(file, selectedPaths),
                                onPlayToggle = HomeScreenPlayToggle(file, mediaPlayer, playingPath, isPlaying, duration),
                                onDelete = { deleteFiles(listOf(file)) },
                                onRestore = HomeScreenMoveToMusicAction(
                                    file, musicDir, garbageDir, playingPath, rootDirKey, garbageDirKey,
                                    currentTab, selectedFolderName, selectedFolderKey
                                ),
                                onRename = { rename(file, it) },
                                onMove = { folder ->
                                    moveFileToDir(file, folder)
                                    refreshDirKeys()
                                },
                                onShare = { shareRecordings(context, listOf(file)) }
                            )
                        }
                    }
                    item(content = ComposableSingletonsHomeScreen.listEndSpacer)
                }
            }
        }
    }

    // Confirming deletes each file of `garbageToDelete` through `DeleteFileAction`, then closes;
    // Cancel and dismiss only close and leave the files.
    if (showGarbageConfirmDeleteDialog.value) {
        val dismiss = HomeScreenDismissGarbageDialogAction(showGarbageConfirmDeleteDialog)
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text("Delete forever?") },
            text = { Text("This cannot be undone.") },
            confirmButton = {
                TextButton(onClick = {
                    garbageToDelete.forEach { DeleteFileAction(it, mediaPlayer, garbageDir, playingPath, garbageDirKey)() }
                    dismiss()
                }) { Text("Delete forever") }
            },
            dismissButton = { TextButton(onClick = dismiss) { Text("Cancel") } }
        )
    }

    // `name` is remembered inside this branch, so it is forgotten on close and starts empty at the
    // next opening.
    if (showCreateFolder) {
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showCreateFolder = false },
            title = ComposableSingletonsHomeScreen.createFolderTitle,
            text = {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = ComposableSingletonsHomeScreen.folderNameLabel, singleLine = true)
            },
            confirmButton = {
                TextButton(onClick = {
                    showCreateFolder = false
                    createFolder(name.trim())
                }, content = ComposableSingletonsHomeScreen.createFolderConfirmText)
            },
            dismissButton = {
                TextButton(onClick = { showCreateFolder = false }, content = ComposableSingletonsHomeScreen.createFolderCancelText)
            }
        )
    }

    // The flag is cleared before `deleteFolder`, so the dialog is gone before the files move.
    folderToDelete?.let { name ->
        AlertDialog(
            onDismissRequest = { folderToDelete = null },
            text = ComposableSingletonsHomeScreen.deleteFolderText,
            confirmButton = {
                TextButton(onClick = {
                    folderToDelete = null
                    deleteFolder(name)
                }, content = ComposableSingletonsHomeScreen.deleteFolderConfirmText)
            },
            dismissButton = {
                TextButton(onClick = { folderToDelete = null }, content = ComposableSingletonsHomeScreen.deleteFolderCancelText)
            }
        )
    }
}
