/*
 * Layout-change listener that resizes the player's video output when the view's size changes. Only
 * kind 1 does anything; every other kind returns at once.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.ui.PlayerActivity;

/**
 * Kind 1 expects target to be a PlayerActivity.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 1:
                PlayerActivity activity = (PlayerActivity) this.target;
                // Only width or height changes count; moving the view from left 0, right 100 to
                // left 10, right 110 keeps width 100, so nothing is resized.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    // Without a media player the window size is skipped, but the surfaces are
                    // still updated with the new layout.
                    if (activity.getMediaPlayer() != null) activity.getMediaPlayer().getVLCVout().setWindowSize(right - left, bottom - top);
                    activity.updateVideoSurfaces();
                }
                return;
        }
    }
}
