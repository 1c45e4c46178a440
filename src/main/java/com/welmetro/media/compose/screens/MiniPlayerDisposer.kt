/*
 * Cleanup for a disposable effect. It stops the mini player, releases the player, and only then
 * releases the LibVLC instance.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.DisposableEffectResult
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer

internal class MiniPlayerDisposer(
    private val miniPlayer: MediaPlayer,
    private val libVlc: LibVLC,
) : DisposableEffectResult {
    override fun dispose() {
        miniPlayer.stop()
        miniPlayer.release()
        libVlc.release()
    }
}
