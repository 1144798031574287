/*
 * Gets waveform peaks by passing the file's absolute path to computePeaksFromAudioFile.
 */
package com.pelvetro.recordmaster.screens

import java.io.File

private suspend fun computeAmplitudes(file: File, requestedBarCount: Int): FloatArray {
    return computePeaksFromAudioFile(file.absolutePath, requestedBarCount)
}
