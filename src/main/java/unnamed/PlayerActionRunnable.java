/*
 * Runnable that performs one player action chosen by action: 0 hides the playback controls, 1
 * removes the aspect indicator from the layout, and any other value calls checkForResume. It must
 * run on the UI thread because it changes views.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.ui.PlayerActivity;

public final class PlayerActionRunnable implements Runnable {
    public final int action;
    public final PlayerActivity activity;

    public PlayerActionRunnable(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.hideControls();
                return;
            case 1:
                this.activity.getTvAspectIndicator().setVisibility(View.GONE);
                return;
            default:
                this.activity.checkForResume();
                return;
        }
    }
}
