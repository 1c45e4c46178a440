package unnamed;

import android.view.View;

import com.welmetro.media.ui.PlayerActivity;

/**
 * Action code picks the PlayerActivity handler; each call site must pass the matching code.
 */
public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int action;

    public PlayerClickListener(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 10 map to specific buttons; any other value, including negatives, exits the
        // player.
        switch (this.action) {
            case 0:
                PlayerActivity.onFitClicked(this.activity, view);
                return;
            case 1:
                PlayerActivity.onGoToClicked(this.activity, view);
                return;
            case 2:
                PlayerActivity.onSubtitlesClicked(this.activity, view);
                return;
            case 3:
                PlayerActivity.onFillClicked(this.activity, view);
                return;
            case 4:
                PlayerActivity.on169Clicked(this.activity, view);
                return;
            case 5:
                PlayerActivity.on43Clicked(this.activity, view);
                return;
            case 6:
                PlayerActivity.onOriginalRatioClicked(this.activity, view);
                return;
            case 7:
                PlayerActivity.onVideoTapped(this.activity, view);
                return;
            case 8:
                PlayerActivity.onRewindClicked(this.activity, view);
                return;
            case 9:
                PlayerActivity.onForwardClicked(this.activity, view);
                return;
            case 10:
                PlayerActivity.onPlayPauseClicked(this.activity, view);
                return;
            default:
                PlayerActivity.onExitClicked(this.activity, view);
                return;
        }
    }
}
