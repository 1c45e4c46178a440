/*
 * Shared click listener for the EPG screen's buttons; the index fixed at construction picks the
 * EpgActivity action to run. Indexes 0 and 1 refresh and open the sort dialog. Index 2 plays the
 * selected channel, and indexes 3 to 6 switch between the live, VOD, series and scores content
 * types. Index 7 opens settings and any higher index opens search.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welmetro.media.ui.SettingsActivity;
import com.welmetro.media.ui.epg.EpgActivity;
import com.welmetro.media.ui.search.SearchActivity;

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
          this.activity.performManualRefresh();
          return;
        case 1:
          this.activity.showSortDialog();
          return;
        case 2:
          // Play does nothing when no channel is selected, so the button is harmless before a
          // selection exists.
          if (this.activity.getSelectedChannel() != null) this.activity.playChannel(this.activity.getSelectedChannel());
          return;
        case 3:
          this.activity.switchContentType(EpgActivity.ContentType.LIVE);
          return;
        case 4:
          this.activity.switchContentType(EpgActivity.ContentType.VOD);
          return;
        case 5:
          this.activity.switchContentType(EpgActivity.ContentType.SERIES);
          return;
        case 6:
          this.activity.switchContentType(EpgActivity.ContentType.SCORES);
          return;
        case 7:
          this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
          return;
        // Every index above 7, not only 8, lands here and opens search.
        default:
          this.activity.startActivity(new Intent(this.activity, SearchActivity.class));
          return;
      }
    }
}
