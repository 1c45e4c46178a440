/*
 * Dialog button listener whose action depends on an index fixed at construction. Index 0 closes
 * the host activity. Any other index passes the click to the settings screen's update-now handler.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.welmetro.media.ui.SettingsActivity;
import com.welmetro.media.ui.epg.EpgActivity;

public final class ActivityDialogListener implements DialogInterface.OnClickListener {
    public final int index;
    public final FragmentActivity activity;

    public ActivityDialogListener(FragmentActivity fragmentActivity, int i) {
        this.index = i;
        this.activity = fragmentActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
      switch (this.index) {
        case 0:
          this.activity.finish();
          return;
        default:
          // This cast needs a SettingsActivity host whenever the index is not 0; any other
          // activity type throws ClassCastException here.
          SettingsActivity.onUpdateNowClick((SettingsActivity) this.activity, dialogInterface, i);
          return;
      }
    }
}
