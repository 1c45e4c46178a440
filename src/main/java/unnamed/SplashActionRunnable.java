package unnamed;

import com.welmetro.media.ui.SplashActivity;

/**
 * Runs one of several SplashActivity callbacks, selected by actionId.
 */
public final class SplashActionRunnable implements Runnable {
    public final int actionId;
    public final SplashActivity activity;

    public SplashActionRunnable(SplashActivity splashActivity, int actionId) {
        this.actionId = actionId;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        // Each instance always runs the same single callback, because actionId is final and set
        // once at construction.
        switch (this.actionId) {
            case 0:
                SplashActivity.startMainScreen(this.activity);
                break;
            case 1:
                SplashActivity.checkForUpdates(this.activity);
                break;
            case 2:
                SplashActivity.requestPermissions(this.activity);
                break;
            case 3:
                SplashActivity.loadConfiguration(this.activity);
                break;
            case 4:
                SplashActivity.showNetworkError(this.activity);
                break;
            case 5:
                SplashActivity.retryConnection(this.activity);
                break;
            case 6:
                SplashActivity.finishSplash(this.activity);
                break;
            default:
                // Any id outside 0 to 6, negatives included, lands here, so an unexpected actionId
                // starts an update rather than doing nothing.
                SplashActivity.startUpdate(this.activity);
                break;
        }
    }
}
