/*
 * Click listener for the settings screen that forwards each click, with the clicked view, to a
 * SettingsActivity static handler chosen by the index fixed at construction. Index 0 goes back, 1
 * logs out and 2 clears EPG data. Index 3 or any higher index checks for updates.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.ui.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int index;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.index = i;
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
      switch (this.index) {
        case 0:
          SettingsActivity.onBackClick(this.activity, view);
          return;
        case 1:
          SettingsActivity.onLogoutClick(this.activity, view);
          return;
        case 2:
          SettingsActivity.onClearEpgClick(this.activity, view);
          return;
        default:
          SettingsActivity.onCheckUpdatesClick(this.activity, view);
          return;
      }
    }
}
