/*
 * Wraps the aspect-ratio cycling helper as a no-argument callback that carries the shared ratio
 * state and the player.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import org.videolan.libvlc.MediaPlayer

internal class CycleAspectRatioAction(
    private val aspectRatioState: androidx.compose.runtime.MutableState<AspectRatio>,
    private val mediaPlayer: MediaPlayer
) : Function0<Unit> {
    override fun invoke() {
        cycleAspectRatio(aspectRatioState, mediaPlayer, true)
    }
}
