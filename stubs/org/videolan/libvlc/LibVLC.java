// Stand-in for libVLC's org.videolan.libvlc.LibVLC, for running on the JVM (libVLC's native code can't
// load there). It only holds the options; the players made from it do no decoding.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
    final Context context;
    final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    /** Holds no native resources, so there is nothing to free. */
    public void release() {
    }
}
