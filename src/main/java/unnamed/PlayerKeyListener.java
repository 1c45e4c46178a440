/*
 * Key listener for the player's rewind and forward controls: action 0 seeks backward and any other
 * value seeks forward, and both pass the event to onSeekKey.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.welmetro.media.ui.PlayerActivity;

public final class PlayerKeyListener implements View.OnKeyListener {
    public final PlayerActivity activity;
    public final int action;

    public PlayerKeyListener(PlayerActivity playerActivity, int i) {
        this.action = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.action) {
            case 0:
                return onSeekKey(this.activity, keyCode, keyEvent, -1);
            default:
                return onSeekKey(this.activity, keyCode, keyEvent, 1);
        }
    }

    /** The rewind (-1) and forward (1) key listeners of PlayerActivity: OK seeks 10 s, faster while held. */
    private static boolean onSeekKey(PlayerActivity activity, int keyCode, KeyEvent event, long direction) {
        // Returning false for every other key leaves it to normal handling, such as D-pad focus
        // moves.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) return false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every ACTION_DOWN raises the count, including key repeats, so the step grows while
            // the key is held: events 1 to 8 seek one amount, 9 to 15 three, and 16 onward six.
            // With a 10 s amount, the 9th event seeks 30 s.
            int count = activity.getSeekBarKeyHoldCount() + 1;
            activity.setSeekBarKeyHoldCount(count);
            activity.seekRelative(direction * activity.getSEEK_AMOUNT_MS() * (count > 15 ? 6 : count > 8 ? 3 : 1));
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) return false;
        // Releasing the key resets the count, so the next press starts again at one seek amount.
        activity.setSeekBarKeyHoldCount(0);
        return true;
    }
}
