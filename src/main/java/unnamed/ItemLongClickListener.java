/*
 * Long-click listener whose kind picks the target. Kind 0 passes a Channel to EpgView's long-press
 * handler; any other kind passes a UserProfile to the profile adapter's long-click callback.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.model.Channel;
import com.welmetro.media.model.UserProfile;
import com.welmetro.media.ui.adapters.ProfileAdapter;
import com.welmetro.media.ui.epg.EpgView;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object item;
    public final Object owner;

    public ItemLongClickListener(Object owner, int kind, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                ((EpgView) this.owner).handleChannelLongPress((Channel) this.item);
                // Returning true marks the long press as consumed, so no ordinary click fires when
                // the press is released.
                return true;
            default:
                ((ProfileAdapter) this.owner).getOnProfileLongClick().invoke((UserProfile) this.item);
                // Same as kind 0: the profile long press is reported as consumed.
                return true;
        }
    }
}
