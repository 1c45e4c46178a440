package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.welmetro.media.ui.PlayerActivity;

/**
 * Routes key events to the seek handlers of PlayerActivity.
 */
public final class PlayerKeyListener implements View.OnKeyListener {
    public final PlayerActivity activity;
    public final int action;

    public PlayerKeyListener(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Code 0 seeks backward; any other code seeks forward. The return value tells the view
        // whether the key was consumed.
        switch (this.action) {
            case 0:
                return PlayerActivity.onSeekBackwardKey(this.activity, view, i, keyEvent);
            default:
                return PlayerActivity.onSeekForwardKey(this.activity, view, i, keyEvent);
        }
    }
}
