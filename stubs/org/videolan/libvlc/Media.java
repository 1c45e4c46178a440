// Stand-in for libVLC's org.videolan.libvlc.Media, for running on the JVM: a media location that the
// stand-in MediaPlayer opens over HTTP.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    final LibVLC libVLC;
    final Uri uri;

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    /** The options tune decoding and caching, which this stand-in doesn't do, so they are ignored. */
    public void addOption(String option) {
    }

    /** Nothing is decoded here, so the hardware decoder choice is ignored. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    /** Holds no native resources; the player that was given this media keeps using it. */
    public void release() {
    }
}
