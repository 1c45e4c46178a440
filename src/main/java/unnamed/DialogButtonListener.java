/*
 * Dialog button listener in which every index dismisses the dialog, so the index stored at
 * construction never changes the outcome.
 */
package unnamed;

import android.content.DialogInterface;

import com.welmetro.media.ui.SettingsActivity;
import com.welmetro.media.ui.epg.EpgActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int index;

    public DialogButtonListener(int i) {
        this.index = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
      // Each branch, including the default, only dismisses; the which argument is never read.
      switch (this.index) {
        case 0:
          dialogInterface.dismiss();
          return;
        case 1:
          dialogInterface.dismiss();
          return;
        case 2:
          dialogInterface.dismiss();
          return;
        default:
          dialogInterface.dismiss();
          return;
      }
    }
}
