package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Step 0 moves step 1 onto a background thread, and step 1 writes the profile.
 */
public final class ProfileInstallTask implements Runnable {
    public final int step;
    public final Context context;

    public ProfileInstallTask(Context context, int i) {
        this.step = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.step) {
            case 0:
                // Core size 0 and keep-alive 0 let the single worker exit once the queue drains,
                // so the pool needs no shutdown.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallTask(this.context, 1));
                return;
            default:
                // DirectExecutor runs callbacks on this same background thread.
                ProfileInstaller.writeProfile(this.context, new DirectExecutor(), ProfileInstaller.a, false);
                return;
        }
    }
}
