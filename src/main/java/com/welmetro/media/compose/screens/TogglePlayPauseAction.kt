/*
 * Pauses or plays based on the shared playing flag. Unlike PlayPauseAction, it neither writes the
 * flag nor shows the controls.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import org.videolan.libvlc.MediaPlayer

internal class TogglePlayPauseAction(
    private val mediaPlayer: MediaPlayer,
    private val isPlayingState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (isPlayingState.value) {
            mediaPlayer.pause()
        } else {
            mediaPlayer.play()
        }
    }
}
