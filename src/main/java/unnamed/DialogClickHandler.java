/*
 * Dialog click handler with two modes chosen by kind, holding untyped data whose meaning depends
 * on the mode. Kind 0 checks a PIN typed into the dialog and, if it matches, unlocks adult content
 * on the EPG screen and loads a category. Any other kind applies the subtitle track picked from a
 * list. Both paths dismiss the dialog at the end.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.welmetro.media.model.Category;
import com.welmetro.media.ui.PlayerActivity;
import com.welmetro.media.ui.epg.EpgActivity;
import com.welmetro.media.util.SettingsManager;

import java.util.ArrayList;

import org.videolan.libvlc.MediaPlayer;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentActivity activity;
    public final Object dataA;
    public final Object dataB;
    public final Object extra;

    public DialogClickHandler(Object dataA, Object dataB, FragmentActivity fragmentActivity, Object extra, int kind) {
        this.kind = kind;
        this.dataA = dataA;
        this.dataB = dataB;
        this.activity = fragmentActivity;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
      switch (this.kind) {
        case 0:
          // Kind 0 expects dataA to be the EditText, dataB the SettingsManager and extra the
          // Category to load.
          EpgActivity epg = (EpgActivity) this.activity;
          if (((SettingsManager) this.dataB).verifyPin(((EditText) this.dataA).getText().toString())) {
            epg.setAdultContentUnlocked(true);
            Toast.makeText(epg, "Adult content unlocked", Toast.LENGTH_SHORT).show();
            epg.loadContentForCategory((Category) this.extra);
          } else {
            Toast.makeText(epg, "Incorrect PIN", Toast.LENGTH_SHORT).show();
          }
          dialogInterface.dismiss();
          return;
        default:
          // Other kinds expect dataA to hold track ids and extra the matching labels, both indexed
          // by which. For example, which 2 reads the third id and the third label.
          int trackId = (Integer) ((ArrayList) this.dataA).get(which);
          ((MediaPlayer) this.dataB).setSpuTrack(trackId);
          // Track id -1 shows a subtitles-disabled message; any other id shows its label from
          // extra.
          android.widget.Toast.makeText(this.activity, trackId == -1 ? "Subtitles disabled" : "Selected: " + ((ArrayList) this.extra).get(which), android.widget.Toast.LENGTH_SHORT).show();
          dialogInterface.dismiss();
          return;
      }
    }
}
