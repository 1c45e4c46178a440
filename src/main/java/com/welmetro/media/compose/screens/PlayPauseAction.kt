/*
 * Pauses or plays based on the current playing flag, then forces the controls visible so the
 * overlay stays on screen after the tap.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import org.videolan.libvlc.MediaPlayer

internal class PlayPauseAction(
    private val mediaPlayer: MediaPlayer,
    private val isPlayingState: androidx.compose.runtime.MutableState<Boolean>,
    private val showControlsState: androidx.compose.runtime.MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // The flag is only read here and never flipped, so the shown state changes only when other
        // code updates it.
        if (isPlayingState.value) {
            mediaPlayer.pause()
        } else {
            mediaPlayer.play()
        }
        showControlsState.value = true
    }
}
