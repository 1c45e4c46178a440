/*
 * Ties a SurfaceView's lifecycle to VLC video output. Creation attaches the view and raises the
 * ready flag, size changes resize the output window, and destruction lowers the flag, stops
 * playback and detaches the views.
 */
package com.welmetro.media.compose.screens

import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.runtime.MutableState
import org.videolan.libvlc.MediaPlayer

class PlayerSurfaceCallback(
    private val mediaPlayer: MediaPlayer,
    private val surfaceView: SurfaceView,
    private val surfaceReadyState: androidx.compose.runtime.MutableState<Boolean>
) : SurfaceHolder.Callback {
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Forwarding the new size lets VLC fit its output to the surface's current dimensions.
        mediaPlayer.vlcVout.setWindowSize(width, height)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        mediaPlayer.vlcVout.setVideoView(surfaceView)
        mediaPlayer.vlcVout.attachViews()
        surfaceReadyState.value = true
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The flag drops before stopping, so observers stop treating the surface as usable.
        surfaceReadyState.value = false
        mediaPlayer.stop()
        mediaPlayer.vlcVout.detachViews()
    }
}
