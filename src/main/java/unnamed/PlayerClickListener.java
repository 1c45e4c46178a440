/*
 * Click listener that turns action into one player command and ignores the clicked view. Actions 0
 * and 3 to 6 set an aspect ratio, 1 and 2 open dialogs, 7 toggles the controls, 8 and 9 seek
 * backward or forward by the activity's seek amount, 10 toggles play and pause, and any other
 * value finishes the activity.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.ui.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    /**
     * Must match the case numbers in onClick; a value outside 0 to 10 falls to the default branch
     * and closes the player.
     */
    public final int action;

    public PlayerClickListener(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.setAspectRatio(PlayerActivity.AspectRatio.FIT);
                return;
            case 1:
                this.activity.showGoToTimeDialog();
                return;
            case 2:
                this.activity.showSubtitleDialog();
                return;
            case 3:
                this.activity.setAspectRatio(PlayerActivity.AspectRatio.FILL);
                return;
            case 4:
                this.activity.setAspectRatio(PlayerActivity.AspectRatio.RATIO_16_9);
                return;
            case 5:
                this.activity.setAspectRatio(PlayerActivity.AspectRatio.RATIO_4_3);
                return;
            case 6:
                this.activity.setAspectRatio(PlayerActivity.AspectRatio.ORIGINAL);
                return;
            case 7:
                this.activity.toggleControls();
                return;
            case 8:
                // The seek amount is negated to make the same step a rewind: an amount of 10000 ms
                // seeks by -10000.
                this.activity.seekRelative(-this.activity.getSEEK_AMOUNT_MS());
                return;
            case 9:
                this.activity.seekRelative(this.activity.getSEEK_AMOUNT_MS());
                return;
            case 10:
                this.activity.togglePlayPause();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
