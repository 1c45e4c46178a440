/*
 * Adapts a LibVLC media player's event callback to one static handler, bundling the player, its
 * LibVLC instance, the stream URL and content type, the settings manager, a close callback and
 * four Compose state holders so the handler can update UI state for each event. The listener holds
 * no logic of its own: every event, whatever its type, goes to the same handler call with the same
 * captured values.
 */
package com.welmetro.media.compose.screens;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.welmetro.media.util.SettingsManager;

import kotlin.jvm.functions.Function0;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

// Forwards each VLC player event, together with the captured player screen state, to the screen's handler.
public final class PlayerEventListener implements MediaPlayer.EventListener {
    public final boolean isVod;
    public final MediaPlayer mediaPlayer;
    public final String contentType;
    public final LibVLC libVLC;
    public final Function0 onClose;
    public final SettingsManager settingsManager;
    public final String streamUrl;
    public final MutableState playerError;
    public final MutableLongState duration;
    public final MutableState isBuffering;
    public final MutableState isPlaying;

    /**
     * The constructor takes the state holders as isPlaying, isBuffering, playerError, duration,
     * but handleEvent receives them as isBuffering, playerError, isPlaying, duration. A new or
     * moved parameter must be placed correctly in both lists.
     */
    public PlayerEventListener(MediaPlayer mediaPlayer, boolean isVod, String streamUrl, SettingsManager settingsManager, String contentType, Function0 onClose, LibVLC libVLC, MutableState isPlaying, MutableState isBuffering, MutableState playerError, MutableLongState duration) {
        this.mediaPlayer = mediaPlayer;
        this.isVod = isVod;
        this.streamUrl = streamUrl;
        this.settingsManager = settingsManager;
        this.contentType = contentType;
        this.onClose = onClose;
        this.libVLC = libVLC;
        this.isPlaying = isPlaying;
        this.isBuffering = isBuffering;
        this.playerError = playerError;
        this.duration = duration;
    }

    @Override // org.videolan.libvlc.MediaPlayer.EventListener
    public final void onEvent(MediaPlayer.Event event) {
        PlayerScreenDisposableEffect.Companion.handleEvent(this.isVod, this.mediaPlayer, this.streamUrl, this.settingsManager, this.contentType, this.onClose, this.libVLC, this.isBuffering, this.playerError, this.isPlaying, this.duration, event);
    }
}
