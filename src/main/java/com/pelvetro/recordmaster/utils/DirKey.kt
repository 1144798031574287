/*
 * Folds each entry's name hash, timestamp and size into one Long, starting from the entry count.
 */
package com.pelvetro.recordmaster.utils

import java.io.File

/**
 * A key that changes whenever an entry of [dir] is added, removed, renamed or rewritten, so a
 * listing remembered on it reloads. A missing folder gives 0.
 */
fun computeDirKey(dir: File): Long {
    val entries = dir.listFiles() ?: return 0L
    // Sorting makes the key ignore listing order; an empty folder also gives 0.
    return entries.sortedBy { it.name }.fold(entries.size.toLong()) { key, entry ->
        31 * (31 * key + entry.name.hashCode()) + entry.lastModified() + entry.length()
    }
}
