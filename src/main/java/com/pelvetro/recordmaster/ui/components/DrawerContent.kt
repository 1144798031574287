/*
 * Renders the app's navigation drawer: a title, fixed Home and Recently Deleted entries, one entry
 * per subdirectory of musicDir, and a floating button for creating a folder. The drawer keeps no
 * selection of its own; it reads currentTab and selectedFolderName from the caller and reports
 * clicks through onSelectTab as a tab type ("home", "garbage" or "folder") plus a folder name,
 * which is non-null only for "folder". The folder list is cached on disk reads, so the caller must
 * change rootDirKey after creating or deleting a folder for the drawer to show the change.
 */
package com.pelvetro.recordmaster.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelvetro.recordmaster.R
import java.io.File
import java.util.Locale

@Composable
fun DrawerContent(
    currentTab: String,
    selectedFolderName: String?,
    rootDirKey: Long,
    musicDir: File,
    onSelectTab: (type: String, folderName: String?) -> Unit,
    onRequestCreateFolder: () -> Unit,
    onRequestDeleteFolder: (folderName: String) -> Unit,
    onFoldersExpanded: (isExpanded: Boolean) -> Unit,
    foldersExpanded: Boolean,
) {

    // rootDirKey forces re-compute of the folder list
    val folders = remember(rootDirKey) {
        // listFiles returns null when musicDir is missing or unreadable, and the elvis turns that
        // into an empty list, which also hides the Folders heading. The directory named "garbage"
        // (the same string the Recently Deleted entry uses as its tab type) is left out. Sorting
        // on the lowercased name makes the order case-insensitive, e.g. "beats", "Drums",
        // "ambient" become ambient, beats, Drums.
        musicDir.listFiles()
            ?.filter { it.isDirectory && it.name != "garbage" }
            ?.sortedBy { it.name.lowercase(Locale.getDefault()) }
            ?: emptyList()
    }


    ModalDrawerSheet(modifier = Modifier.width(280.dp)) {
        // The Box lets the floating button sit on top of the scrolling list at the bottom-end
        // corner.
        Box(modifier = Modifier.fillMaxSize()) {
            // All content sits in one item, so the LazyColumn provides scrolling but every folder
            // row is composed at once rather than lazily.
            LazyColumn(modifier = Modifier.fillMaxSize()) {


                item {
                    Text(
                        text = "RecordMaster",
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp),
                        style = MaterialTheme.typography.titleLarge
                    )
                    Column(
                        modifier = Modifier.padding(14.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,

                    ) {




                        // Both the selected state and the icon come from currentTab: selected
                        // shows the filled icon tinted onSecondaryContainer, otherwise the
                        // outlined icon tinted onSurfaceVariant; the other entries follow the same
                        // pattern.
                        NavigationDrawerItem(
                            label = { Text("Home") },
                            selected = currentTab == "home",
                            onClick = { onSelectTab("home", null) },
                            icon = {
                                if (currentTab == "home") {
                                    Symbol(
                                        icon = R.drawable.home_24px,
                                        tint = MaterialTheme.colorScheme.onSecondaryContainer
                                    )
                                } else {
                                    Symbol(
                                        icon = R.drawable.home_outlined_24px,
                                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }
                        )


                        NavigationDrawerItem(
                            label = { Text("Recently Deleted") },
                            selected = currentTab == "garbage",
                            onClick = { onSelectTab("garbage", null) },
                            icon = {
                                if (currentTab == "garbage") {
                                    Symbol(
                                        icon = R.drawable.folder_delete_24px,
                                        tint = MaterialTheme.colorScheme.onSecondaryContainer
                                    )
                                } else {
                                    Symbol(
                                        icon = R.drawable.folder_delete_outlined_24px,
                                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                                    )
                                }
                            }
                        )

                        Spacer(Modifier.height(14.dp))

                        // The heading appears only when at least one folder exists, while the
                        // spacer below is always added.
                        if (folders.isNotEmpty()) {

                            Text(
                                "Folders",
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W700
                            )
                        }
                        Spacer(Modifier.height(10.dp))


                        // itemCount counts only plain files directly inside the folder, not
                        // subfolders, and is read from disk on every recomposition because it is
                        // not remembered; an unreadable folder shows 0.
                        folders.forEach { folder ->
                            val itemCount = folder.listFiles()?.count { it.isFile } ?: 0

                            // Highlighting needs both the "folder" tab and a matching name, so a
                            // folder stays unhighlighted while Home is active even if
                            // selectedFolderName still holds its name.
                            NavigationDrawerItem(
                                label = { Text(folder.name) },
                                selected = currentTab == "folder" && selectedFolderName == folder.name,
                                onClick = { onSelectTab("folder", folder.name) },
                                icon = {
                                    if (currentTab == "folder" && selectedFolderName == folder.name) {
                                        Symbol(
                                            icon = R.drawable.folder_24px,
                                            tint = MaterialTheme.colorScheme.onSecondaryContainer
                                        )
                                    } else {
                                        Symbol(
                                            icon = R.drawable.folder_outlined_24px,
                                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                                        )
                                    }
                                },

                                badge = {
                                    Text(
                                        itemCount.toString(),
                                        color = MaterialTheme.colorScheme.secondary,
                                        fontSize = 15.sp,
                                    )
                                })
                        }


                        // The 80dp bottom gap lets the last folder row scroll clear of the
                        // floating button that overlaps the list's bottom-end corner.
                        Spacer(Modifier.height(80.dp))
                    }
                }
            }
            // The button only signals the request; the new folder appears in the list only after
            // the caller changes rootDirKey.
            FloatingActionButton(
                onClick = { onRequestCreateFolder() },
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp)
            ) {


                Symbol(
                    icon = R.drawable.create_new_folder_24px,


                    )

            }
        }
    }

}
