/*
 * Applies freshly loaded EPG data to an EpgActivity when run, with the mode chosen by kind. Kind 0
 * drops the update if its category is no longer the one loading, then shows the channels and guide
 * data and fills the now-playing bar from the first channel. Any other kind passes everything to
 * appendChannelsIfCategoryMatches, which receives the category id as well.
 */
package com.welmetro.media.ui.epg;

import com.welmetro.media.model.Channel;
import com.welmetro.media.model.EpgListing;

import java.util.List;
import java.util.Map;

public final class EpgDataUpdate implements Runnable {
    public final int kind;
    public final String categoryId;
    public final EpgActivity activity;
    public final List visibleChannels;
    public final Map epgData;

    public EpgDataUpdate(String categoryId, EpgActivity activity, List visibleChannels, Map epgData, int kind) {
        this.kind = kind;
        this.categoryId = categoryId;
        this.activity = activity;
        this.visibleChannels = visibleChannels;
        this.epgData = epgData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // A null category id always applies; a differing one means the user moved on, so
                // the stale list is ignored.
                if (this.categoryId != null && !this.categoryId.equals(this.activity.getCurrentLoadingCategoryId())) return;
                this.activity.getEpgView().setData(this.visibleChannels, this.epgData);
                // An empty list skips the bar, since there is no first channel to read.
                if (!this.visibleChannels.isEmpty()) {
                    Channel selCh = (Channel) this.visibleChannels.get(0);
                    // The map is keyed by stream id; a missing or empty listing list gives the bar
                    // null instead of a program.
                    List now = (List) this.epgData.get(selCh.getStreamId());
                    this.activity.updateNowPlayingBar(selCh, now == null || now.isEmpty() ? null : (EpgListing) now.get(0));
                }
                return;
            default:
                LoadRemainingChannelsKt.appendChannelsIfCategoryMatches(this.activity, this.categoryId, this.visibleChannels, this.epgData);
                return;
        }
    }
}
