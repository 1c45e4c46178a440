package unnamed;

import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.ui.LegacyPlayerControlView;
import androidx.media3.ui.TimeBar;

/**
 * Kind 0 refreshes playback progress. Any other kind calls a() on the view.
 */
public final class PlayerControlUpdateTask implements Runnable {
    public final int kind;
    public final LegacyPlayerControlView controlView;

    public PlayerControlUpdateTask(LegacyPlayerControlView controlView, int kind) {
        this.kind = kind;
        this.controlView = controlView;
    }

    @Override
    public final void run() {
        LegacyPlayerControlView legacyPlayerControlView = this.controlView;
        switch (this.kind) {
            case 0:
                int i2 = LegacyPlayerControlView.T;
                // Progress is refreshed only when c() is true and E is set. Otherwise nothing
                // changes.
                if (legacyPlayerControlView.c() && legacyPlayerControlView.E) {
                    Player player = legacyPlayerControlView.C;
                    if (player != null) {
                        player.d();
                        throw null;
                    }
                    // The change flags are taken before the stored positions are reset, so
                    // listeners hear only about real changes.
                    boolean positionChanged = 0L != legacyPlayerControlView.R_2;
                    boolean bufferedPositionChanged = 0L != legacyPlayerControlView.S;
                    legacyPlayerControlView.R_2 = 0L;
                    legacyPlayerControlView.S = 0L;
                    TextView textView = legacyPlayerControlView.q;
                    // The position text is left alone while H is set or when the position did not
                    // change.
                    if (textView != null && !legacyPlayerControlView.H && positionChanged) {
                        textView.setText(Util.v(legacyPlayerControlView.s, legacyPlayerControlView.t, 0L));
                    }
                    TimeBar timeBar = legacyPlayerControlView.r;
                    if (timeBar != null) {
                        timeBar.setPosition(0L);
                        timeBar.setBufferedPosition(0L);
                    }
                    LegacyPlayerControlView.ProgressUpdateListener progressUpdateListener = legacyPlayerControlView.D;
                    // The listener is told only when at least one of the two positions changed.
                    if (progressUpdateListener != null && (positionChanged || bufferedPositionChanged)) {
                        progressUpdateListener.a();
                    }
                    // Dropping any queued run of u first keeps updates from piling up.
                    legacyPlayerControlView.removeCallbacks(legacyPlayerControlView.u);
                    if (player != null) {
                        player.e();
                        throw null;
                    }
                    if (player != null && player.isPlaying()) {
                        // Without a time bar the delay is 1000 ms. At position 0 the time to the
                        // next whole second is 1000, so the delay is capped at 1000.
                        long preferredUpdateDelay = timeBar != null ? timeBar.getPreferredUpdateDelay() : 1000L;
                        Math.min(preferredUpdateDelay, 1000L - 0L % 1000L);
                        player.t();
                        throw null;
                    }
                    return;
                }
                return;
            default:
                legacyPlayerControlView.a();
                return;
        }
    }
}
