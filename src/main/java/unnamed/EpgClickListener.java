package unnamed;

import android.view.View;

import com.welmetro.media.ui.epg.EpgActivity;

/**
 * One class serves several buttons; the index fixed at construction picks which handler a click
 * runs.
 */
public final class EpgClickListener implements View.OnClickListener {
    public final int index;
    public final EpgActivity activity;

    public EpgClickListener(EpgActivity epgActivity, int i) {
        this.index = i;
        this.activity = epgActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
      switch (this.index) {
        case 0:
          EpgActivity.onRefreshClicked(this.activity, view);
          return;
        case 1:
          EpgActivity.onSortClicked(this.activity, view);
          return;
        case 2:
          EpgActivity.onPlayClicked(this.activity, view);
          return;
        case 3:
          EpgActivity.onLiveClicked(this.activity, view);
          return;
        case 4:
          EpgActivity.onVodClicked(this.activity, view);
          return;
        case 5:
          EpgActivity.onSeriesClicked(this.activity, view);
          return;
        case 6:
          EpgActivity.onScoresClicked(this.activity, view);
          return;
        case 7:
          EpgActivity.onSettingsClicked(this.activity, view);
          return;
        // Any index outside 0 to 7, negatives included, opens search. A wrong index therefore
        // never throws.
        default:
          EpgActivity.openSearch(this.activity, view);
          return;
      }
    }
}
