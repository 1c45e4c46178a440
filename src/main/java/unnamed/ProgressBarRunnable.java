/*
 * Runnable that changes a content-loading progress bar's visibility, chosen by action: 0 makes it
 * gone and any other value makes it visible. It sets visibility directly, without the bar's
 * delayed show and hide, so it must run on the thread that owns the view.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final int action;
    public final ContentLoadingProgressBar progressBar;

    public ProgressBarRunnable(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.action = i;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // GONE also stops the bar taking layout space.
                this.progressBar.setVisibility(View.GONE);
                return;
            default:
                this.progressBar.getClass();
                System.currentTimeMillis();
                this.progressBar.setVisibility(View.VISIBLE);
                return;
        }
    }
}
