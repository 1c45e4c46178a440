/*
 * Tears down the VLC player when its composable leaves composition. VOD progress is saved first,
 * then the player and library are released. Progress is saved only when the stream is VOD and the
 * known duration is positive, and it is keyed by watchProgressKey of the stream URL.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import com.welmetro.media.util.SettingsManager
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.MediaPlayer

class PlayerDisposeEffect(
    private val isVod: Boolean,
    private val streamUrl: String,
    private val settingsManager: SettingsManager,
    private val mediaPlayer: MediaPlayer,
    private val contentType: String,
    private val libVLC: LibVLC,
    private val durationState: MutableLongState
) : DisposableEffectResult {
    override fun dispose() {
        // Remember how far VOD content was watched before the player is released
        if (isVod && durationState.longValue > 0) {
            val urlHash = watchProgressKey(streamUrl)
            var time = mediaPlayer.getTime()
            // A negative reported time is clamped to 0 so stored progress is never below zero.
            if (time < 0) {
                time = 0
            }
            settingsManager.saveWatchProgress(urlHash, time, durationState.longValue, contentType)
        }
        // The listener is cleared first so no events reach the state holders during stop and
        // release. LibVLC is released only after the player that uses it.
        mediaPlayer.setEventListener(null)
        mediaPlayer.stop()
        mediaPlayer.detachViews()
        mediaPlayer.release()
        libVLC.release()
    }
}
