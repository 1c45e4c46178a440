package com.welmetro.media.compose.screens;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.welmetro.media.util.SettingsManager;

import kotlin.jvm.functions.Function0;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.AbstractVLCEvent;

// Forwards each VLC player event, together with the captured player screen state, to the screen's handler.
public final class PlayerEventListener implements MediaPlayer.EventListener {
    /**
     * The state fields hold the screen's own state objects, so they are shared with the screen
     * rather than copies of their values.
     */
    public final boolean isTv;
    public final MediaPlayer mediaPlayer;
    public final String mediaTitle;
    public final LibVLC newLibVlc;
    public final Function0 onComplete;
    public final SettingsManager settingsManager;
    public final String streamUrl;
    public final MutableState errorState;
    public final MutableLongState positionMs;
    public final MutableState isBuffering;
    public final MutableState showControls;

    /**
     * Only stores references and checks nothing. The parameter order differs from the order
     * handleEvent takes them in.
     */
    public PlayerEventListener(MediaPlayer mediaPlayer, boolean isTv, String streamUrl, SettingsManager settingsManager, String mediaTitle, Function0 onComplete, LibVLC newLibVlc, MutableState showControls, MutableState isBuffering, MutableState errorState, MutableLongState positionMs) {
        this.mediaPlayer = mediaPlayer;
        this.isTv = isTv;
        this.streamUrl = streamUrl;
        this.settingsManager = settingsManager;
        this.mediaTitle = mediaTitle;
        this.onComplete = onComplete;
        this.newLibVlc = newLibVlc;
        this.showControls = showControls;
        this.isBuffering = isBuffering;
        this.errorState = errorState;
        this.positionMs = positionMs;
    }

    @Override // org.videolan.libvlc.MediaPlayer.EventListener
    public final void onEvent(MediaPlayer.Event event) {
        // The cast assumes every event from the player is a MediaPlayer.Event; any other
        // AbstractVLCEvent subtype would throw ClassCastException here.
        PlayerScreenDisposableEffect.Companion.handleEvent(this.isTv, this.mediaPlayer, this.streamUrl, this.settingsManager, this.mediaTitle, this.onComplete, this.newLibVlc, this.isBuffering, this.errorState, this.showControls, this.positionMs, (MediaPlayer.Event) event);
    }
}
