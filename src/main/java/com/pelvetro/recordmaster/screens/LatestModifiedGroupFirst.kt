/*
 * Orders map entries so that the group whose newest file was modified latest comes first.
 */
package com.pelvetro.recordmaster.screens

import java.io.File

class LatestModifiedGroupFirst : Comparator<Map.Entry<*, List<File>>> {
    override fun compare(a: Map.Entry<*, List<File>>, b: Map.Entry<*, List<File>>): Int {
        // maxOf throws on an empty list, so each group must hold at least one file.
        val aMax = a.value.maxOf { it.lastModified() }
        val bMax = b.value.maxOf { it.lastModified() }
        return compareValues(bMax, aMax)
    }
}
