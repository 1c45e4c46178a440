package unnamed;

import com.welmetro.media.ui.SplashActivity;
import com.welmetro.media.ui.SplashActivity$startUpdate$1;

/**
 * Runnable for splash messages. Kind 0 shows the message as status text, and any other kind shows
 * it in an error dialog.
 */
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
                SplashActivity.updateStatusText(this.activity, this.message);
                return;
            default:
                SplashActivity$startUpdate$1.showErrorDialogOnUi(this.activity, this.message);
                return;
        }
    }
}
