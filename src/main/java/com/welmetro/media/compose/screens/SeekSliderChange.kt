/*
 * Applies a slider value as a seek. The float position is truncated to a Long, so 12,345.9 becomes
 * 12,345, and that time is set on both the player and the position state.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableLongState
import org.videolan.libvlc.MediaPlayer

internal class SeekSliderChange(
    private val mediaPlayer: MediaPlayer,
    private val currentPositionState: MutableLongState
) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        val newTime = value.toLong()
        mediaPlayer.setTime(newTime)
        currentPositionState.longValue = newTime
    }
}
