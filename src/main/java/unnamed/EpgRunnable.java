package unnamed;

import com.welmetro.media.ui.epg.EpgActivity;

public final class EpgRunnable implements Runnable {
    public final int index;
    public final EpgActivity activity;

    public EpgRunnable(EpgActivity epgActivity, int i) {
        this.index = i;
        this.activity = epgActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
      switch (this.index) {
        case 0:
          EpgActivity.focusEpgChannelColumn(this.activity);
          return;
        default:
          EpgActivity.focusTabs(this.activity);
          return;
      }
    }
}
