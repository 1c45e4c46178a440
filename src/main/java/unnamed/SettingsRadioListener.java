/*
 * Radio group listener for the settings screen that forwards the group and the newly checked id to
 * a SettingsActivity static handler chosen by index. Index 0 handles UI mode, index 1 handles the
 * theme, and any other index handles the sound pack.
 */
package unnamed;

import android.widget.RadioGroup;

import com.welmetro.media.ui.SettingsActivity;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int index;
    public final SettingsActivity activity;

    public SettingsRadioListener(SettingsActivity settingsActivity, int i) {
        this.index = i;
        this.activity = settingsActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
      switch (this.index) {
        case 0:
          // checkedId is passed through unchanged; the static handler turns it into a setting.
          SettingsActivity.onUiModeChecked(this.activity, radioGroup, checkedId);
          return;
        case 1:
          SettingsActivity.onThemeChecked(this.activity, radioGroup, checkedId);
          return;
        default:
          SettingsActivity.onSoundPackChecked(this.activity, radioGroup, checkedId);
          return;
      }
    }
}
