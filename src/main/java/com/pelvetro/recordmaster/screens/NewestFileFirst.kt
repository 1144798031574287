/*
 * Sorts files by last-modified time, newest first, by swapping the operands of compareValues.
 */
package com.pelvetro.recordmaster.screens

import java.io.File

class NewestFileFirst : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        return compareValues(o2.lastModified(), o1.lastModified())
    }
}
