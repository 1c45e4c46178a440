/*
 * Jumps playback ahead 10,000 ms and writes the same time into the shared position state.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableLongState
import org.videolan.libvlc.MediaPlayer

internal class SeekForwardAction(
    private val mediaPlayer: MediaPlayer,
    private val currentPositionState: MutableLongState
) : Function0<Unit> {
    override fun invoke() {
        // For example, 50,000 ms becomes 60,000 ms.
        val newTime = mediaPlayer.getTime() + 10000
        mediaPlayer.setTime(newTime)
        currentPositionState.longValue = newTime
    }
}
