/*
 * Dialog button listener for the player, with the mode fixed by the constructor that is used.
 * Action 0 moves the media player to a saved watch position, and action 1 parses the time typed
 * into a field and either seeks there or shows a short error toast. The index of the pressed
 * button is ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.welmetro.media.ui.PlayerActivity;
import com.welmetro.media.util.SettingsManager;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final PlayerActivity activity;
    /**
     * Holds a WatchProgress for action 0 and an EditText for action 1; the casts in onClick depend
     * on this pairing.
     */
    public final Object argument;

    public PlayerDialogClickListener(PlayerActivity playerActivity, SettingsManager.WatchProgress watchProgress) {
        this.action = 0;
        this.activity = playerActivity;
        this.argument = watchProgress;
    }

    public PlayerDialogClickListener(EditText editText, PlayerActivity playerActivity) {
        this.action = 1;
        this.argument = editText;
        this.activity = playerActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // Resumes playback at the saved position.
                MediaPlayer player = this.activity.getMediaPlayer();
                if (player != null) player.setTime(((SettingsManager.WatchProgress) this.argument).getPosition());
                return;
            default:
                // The text is read when the button is pressed, and a null result marks input that
                // could not be parsed.
                Long positionMs = this.activity.parseTimeString(((EditText) this.argument).getText().toString());
                if (positionMs != null) this.activity.seekToPosition(positionMs);
                else Toast.makeText(this.activity, "Invalid time format", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
