/*
 * Click listener for EpgView cells that passes its fixed position and item to the view. Kind 0
 * treats the item as a Channel and selects it; any other kind treats it as an EpgListing and
 * reports a program click.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.model.Channel;
import com.welmetro.media.model.EpgListing;
import com.welmetro.media.ui.epg.EpgView;

public final class EpgViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object item;
    public final int position;
    public final EpgView epgView;

    public EpgViewClickListener(EpgView epgView, int position, Object item, int kind) {
        this.kind = kind;
        this.epgView = epgView;
        this.position = position;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The item must be a Channel for kind 0, or the cast throws ClassCastException on
                // click.
                this.epgView.selectChannelAt(this.position, (Channel) this.item);
                return;
            default:
                this.epgView.notifyProgramClicked(this.position, (EpgListing) this.item);
                return;
        }
    }
}
