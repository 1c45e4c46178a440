/*
 * Dispatches one UI action on a SplashActivity. The constructor fixes an activity and a numeric
 * code, and each call to run() maps that code to a toast, one of the activity's dialogs, or a
 * progress show or hide.
 */
package unnamed;

import android.widget.Toast;

import com.welmetro.media.ui.SplashActivity;

/**
 * Runs one of several SplashActivity callbacks, selected by actionId.
 */
public final class SplashActionRunnable implements Runnable {
    /**
     * Fixed at construction, so every run() of one instance repeats the same action; codes 0
     * through 6 each pick a distinct branch.
     */
    public final int actionId;
    public final SplashActivity activity;

    public SplashActionRunnable(SplashActivity splashActivity, int actionId) {
        this.actionId = actionId;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                // Case 0 calls no activity method and uses the activity only as the Toast context.
                Toast.makeText(this.activity, "Update available - check Settings to install", Toast.LENGTH_LONG).show();
                break;
            case 1:
                this.activity.showKillSwitchDialog();
                break;
            case 2:
                this.activity.showMaintenanceDialog();
                break;
            case 3:
                this.activity.showForceUpdateDialog();
                break;
            case 4:
                this.activity.showOptionalUpdateDialog();
                break;
            case 5:
                this.activity.showTamperedAppDialog();
                break;
            case 6:
                // Code 6 shows progress, while any other unmatched code, such as 7 or -1, hides
                // it.
                this.activity.showProgress();
                break;
            default:
                // Any id outside 0 to 6, negatives included, lands here, so an unexpected actionId
                // hides the progress rather than doing nothing.
                this.activity.hideProgress();
                break;
        }
    }
}
