/*
 * Connects a LibVLC MediaPlayer to the player screen's Compose state for the length of a
 * DisposableEffect. invoke installs an event listener that passes each player event, along with
 * the constructor's dependencies, to handleEvent. handleEvent updates the buffering, error,
 * playing and duration state, resumes or saves VOD watch progress, and either closes VOD or
 * reopens a live stream when playback ends. The returned dispose removes the listener first, saves
 * VOD progress, and then stops and releases the player on a separate thread.
 */
package com.welmetro.media.compose.screens

import android.net.Uri
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.welmetro.media.util.SettingsManager
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

/**
 * Helper class for the DisposableEffect in PlayerScreen.
 */
internal class PlayerScreenDisposableEffect(
    private val mediaPlayer: MediaPlayer,
    private val isVod: Boolean,
    private val streamUrl: String,
    private val settingsManager: SettingsManager,
    private val contentType: String,
    private val onClose: () -> Unit,
    private val libVLC: LibVLC,
    private val isBuffering: MutableState<Boolean>,
    private val playerError: MutableState<String?>,
    private val isPlaying: MutableState<Boolean>,
    private val duration: MutableLongState
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    /**
     * As a Function1 over DisposableEffectScope, the instance can be passed straight to
     * DisposableEffect as its effect body; scope itself is not read.
     */
    override operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        mediaPlayer.setEventListener { event: MediaPlayer.Event ->
            handleEvent(
                isVod, mediaPlayer, streamUrl, settingsManager, contentType,
                onClose, libVLC, isBuffering, playerError, isPlaying, duration,
                event
            )
        }

        return object : DisposableEffectResult {
            override fun dispose() {
                // Clear the listener first so no events fire during/after disposal
                mediaPlayer.setEventListener(null)
                
                if (isVod) {
                    val progress = mediaPlayer.time
                    val durVal = duration.longValue
                    // Progress is saved only past 5000 ms and once a duration is known, which
                    // matches the resume threshold in handleEvent; for example, leaving at 3000 ms
                    // keeps any earlier saved value.
                    if (progress > 5000 && durVal > 0) {
                        val streamId = watchProgressKey(streamUrl)
                        settingsManager.saveWatchProgress(streamId, progress, durVal, contentType)
                    }
                }

                // stop and release run off the calling thread, and any exception there is
                // swallowed, so a failure in this step produces no error state.
                Thread {
                    try {
                        if (mediaPlayer.isPlaying) {
                            mediaPlayer.stop()
                        }
                        mediaPlayer.release()
                    } catch (_: Exception) {
                    }
                }.start()
            }
        }
    }

    companion object {
        fun handleEvent(
            isVod: Boolean,
            mediaPlayer: MediaPlayer,
            streamUrl: String,
            settingsManager: SettingsManager,
            contentType: String,
            onClose: () -> Unit,
            libVLC: LibVLC,
            isBuffering: MutableState<Boolean>,
            playerError: MutableState<String?>,
            isPlaying: MutableState<Boolean>,
            duration: MutableLongState,
            event: MediaPlayer.Event
        ) {
            when (event.type) {
                MediaPlayer.Event.Buffering -> {
                    val percent = event.buffering
                    // The indicator stays on below 100 percent; for example, 42.5 gives true and
                    // 100 gives false.
                    isBuffering.value = percent < 100f
                }
                MediaPlayer.Event.Opening -> {
                    isBuffering.value = true
                    playerError.value = null
                }
                MediaPlayer.Event.Playing -> {
                    isBuffering.value = false
                    isPlaying.value = true
                    
                    // A duration of 0 means the duration has not been read yet, so the length read
                    // and the resume seek happen only on the first Playing event; if length is
                    // negative, duration stays 0 and the next Playing event tries again.
                    if (isVod && duration.longValue == 0L) {
                        val len = mediaPlayer.length
                        duration.longValue = if (len >= 0) len else 0L
                        
                        // Resume from saved progress if it is past the first 5 seconds
                        val streamId = watchProgressKey(streamUrl)
                        val savedProgress = settingsManager.getWatchProgress(streamId)
                        if (savedProgress != null) {
                            val positionMs = savedProgress.position
                            // For example, a saved position of 4000 ms starts from the beginning,
                            // while 120000 ms seeks to two minutes.
                            if (positionMs > 5000L) {
                                mediaPlayer.time = positionMs
                            }
                        }
                    }
                }
                MediaPlayer.Event.Paused -> {
                    isPlaying.value = false
                }
                MediaPlayer.Event.Stopped -> {
                    isPlaying.value = false
                }
                MediaPlayer.Event.EncounteredError -> {
                    playerError.value = "Playback error"
                    isBuffering.value = false
                }
                MediaPlayer.Event.EndReached -> {
                    if (isVod) {
                        val streamId = watchProgressKey(streamUrl)
                        // Saving the full duration as the position records the item as watched to
                        // the end; this is skipped when the duration never became known.
                        if (duration.longValue > 0L) {
                            settingsManager.saveWatchProgress(streamId, duration.longValue, duration.longValue, contentType)
                        }
                        onClose()
                    } else {
                        // Live streams: reopen the stream when it ends
                        try {
                            // The same URL is reopened as a new Media, so a live stream keeps
                            // looping; any exception sets the same generic message as
                            // EncounteredError.
                            val freshMedia = Media(libVLC, Uri.parse(streamUrl))
                            // The arguments enable hardware decoding without forcing it.
                            freshMedia.setHWDecoderEnabled(true, false)
                            mediaPlayer.media = freshMedia
                            freshMedia.release()
                            mediaPlayer.play()
                        } catch (_: Exception) {
                            playerError.value = "Playback error"
                        }
                    }
                }
            }
        }
    }
}
