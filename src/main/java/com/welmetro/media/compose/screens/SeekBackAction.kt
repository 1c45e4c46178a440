/*
 * Jumps playback back ten seconds and writes the new time into the shared position state.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableLongState
import org.videolan.libvlc.MediaPlayer

internal class SeekBackAction(
    private val mediaPlayer: MediaPlayer,
    private val currentPositionState: MutableLongState
) : Function0<Unit> {
    override fun invoke() {
        var newTime = mediaPlayer.getTime() - 10000
        // Clamped at zero: from 4,000 ms the raw result is -6,000, so the seek goes to 0.
        if (newTime < 0) {
            newTime = 0
        }
        mediaPlayer.setTime(newTime)
        currentPositionState.longValue = newTime
    }
}
