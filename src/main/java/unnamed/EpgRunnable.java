/*
 * Runnable for deferred EPG work chosen by index. Index 0 moves focus to the EPG view's channel
 * column. Any other index resets the category list to its first row and focuses the tab button
 * that matches the current content type.
 */
package unnamed;

import android.widget.Toast;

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
          this.activity.getEpgView().focusChannelColumn();
          return;
        default:
          this.activity.getRvCategories().scrollToPosition(0);
          // Scrolling to position 0 and selecting it in the adapter together keep the visible list
          // and the highlighted row in step.
          this.activity.getCategoryAdapter().setSelectedPosition(0);
          switch (this.activity.getContentType()) {
            case LIVE: this.activity.getBtnLive().requestFocus(); break;
            case VOD: this.activity.getBtnVod().requestFocus(); break;
            case SERIES: this.activity.getBtnSeries().requestFocus(); break;
            case SCORES: this.activity.getBtnScores().requestFocus(); break;
          }
          // The toast is shown even when the content type matches no case and no button takes
          // focus.
          Toast.makeText(this.activity, "Jumped to tabs", Toast.LENGTH_SHORT).show();
          return;
      }
    }
}
