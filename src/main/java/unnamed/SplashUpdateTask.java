/*
 * Runnable that delivers one message from a SplashActivity. Kind 0 shows it as the splash status
 * text; any other kind passes it as an error to the listener of the AppUpdateManager instance
 * obtained for the activity.
 */
package unnamed;

import com.welmetro.media.ui.SplashActivity;
import com.welmetro.media.update.AppUpdateManager;

public final class SplashUpdateTask implements Runnable {
    public final int kind;
    public final SplashActivity activity;
    public final String message;

    public SplashUpdateTask(SplashActivity activity, String message, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.updateStatus(this.message);
                return;
            default:
                AppUpdateManager.Companion.getInstance(this.activity).getListener().onError(this.message);
                return;
        }
    }
}
