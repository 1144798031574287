/*
 * Immutable holder for an audio item's encoding, duration, size and path.
 */
package com.pelvetro.recordmaster.ui.components

data class AudioInfo(
    val encoding: String,
    val duration: Long,
    val size: Long,
    val path: String
)
