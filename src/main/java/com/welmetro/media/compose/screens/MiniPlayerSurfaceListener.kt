package com.welmetro.media.compose.screens

import android.view.TextureView
import org.videolan.libvlc.MediaPlayer

/**
 * Binds the mini player's video output to the TextureView while its surface exists;
 * stops playback and detaches the output when the surface is destroyed.
 */
class MiniPlayerSurfaceListener(
    private val mediaPlayer: MediaPlayer,
    private val view: TextureView,
    private val onSurfaceReady: (Boolean) -> Unit
) : android.view.TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: android.graphics.SurfaceTexture, width: Int, height: Int) {
        // The view and size must be set before attachViews so output starts at the right size.
        mediaPlayer.vlcVout.setVideoView(view)
        mediaPlayer.vlcVout.setWindowSize(width, height)
        mediaPlayer.vlcVout.attachViews()
        mediaPlayer.videoScale = org.videolan.libvlc.MediaPlayer.ScaleType.SURFACE_BEST_FIT
        // Signals ready only after output is attached and scaled, so callers never bind to a
        // half-set surface.
        onSurfaceReady(true)
    }

    override fun onSurfaceTextureSizeChanged(surface: android.graphics.SurfaceTexture, width: Int, height: Int) {
        // Keeps VLC's window size equal to the view's, so the best-fit scaling follows resizes.
        mediaPlayer.vlcVout.setWindowSize(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: android.graphics.SurfaceTexture): Boolean {
        // report the surface as gone before tearing down the video output.
        onSurfaceReady(false)
        // Playback stops before output is detached, so no frames go to a surface being torn down.
        mediaPlayer.stop()
        mediaPlayer.vlcVout.detachViews()
        // True lets the TextureView release the SurfaceTexture; nothing must render to it
        // afterward.
        return true
    }

    /**
     * Called for each frame; no per-frame work is needed.
     */
    override fun onSurfaceTextureUpdated(surface: android.graphics.SurfaceTexture) { }
}
