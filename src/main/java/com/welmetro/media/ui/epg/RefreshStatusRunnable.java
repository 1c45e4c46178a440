/*
 * Runs one of four refresh-status actions on an EpgActivity, picked by kind. Kind 0 hides the
 * failed status, 1 hides the refreshed status, 2 shows the refreshed status, and any other value
 * shows the failure.
 */
package com.welmetro.media.ui.epg;

public final class RefreshStatusRunnable implements Runnable {
    public final int kind;
    public final EpgActivity activity;

    public RefreshStatusRunnable(EpgActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PerformManualRefreshKt.hideFailedStatus(this.activity);
                return;
            case 1:
                PerformManualRefreshKt.hideRefreshedStatus(this.activity);
                return;
            case 2:
                PerformManualRefreshKt.showRefreshedStatus(this.activity);
                return;
            default:
                PerformManualRefreshKt.showRefreshFailed(this.activity);
                return;
        }
    }
}
