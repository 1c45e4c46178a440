package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Code 0 hides the bar; any other code shows it.
 */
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
                // 8 is View.GONE, so the bar also stops taking layout space.
                this.progressBar.setVisibility(8);
                return;
            default:
                this.progressBar.getClass();
                System.currentTimeMillis();
                // 0 is View.VISIBLE.
                this.progressBar.setVisibility(0);
                return;
        }
    }
}
