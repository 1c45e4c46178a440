/*
 * Applies EPG results for a channel list to an EpgActivity when run, in one of two modes chosen by
 * which constructor built it. The category-id constructor sets kind 0: the update is dropped if
 * its category is no longer the one loading, otherwise the channels go to the EPG view with guide
 * data read from the client's cache. The map constructor sets kind 1, which passes the channels
 * and map to appendLoadedChannels.
 */
package com.welmetro.media.ui.epg;

import java.util.List;
import java.util.Map;

public final class CachedEpgUpdate implements Runnable {
    public final int kind;
    public final EpgActivity activity;
    public final List initialChannels;
    // Category id for kind 0, EPG data map otherwise.
    public final Object payload;

    /**
     * Kind 1 always carries a map, which is handed to appendLoadedChannels.
     */
    public CachedEpgUpdate(EpgActivity activity, List initialChannels, Map epgData) {
        this.kind = 1;
        this.activity = activity;
        this.initialChannels = initialChannels;
        this.payload = epgData;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String categoryId = (String) this.payload;
                // A null category id skips this check; a differing one means a newer category load
                // has started, so stale channels are not shown over it.
                if (categoryId != null && !categoryId.equals(this.activity.getCurrentLoadingCategoryId())) return;
                this.activity.getEpgView().setData(this.initialChannels, this.activity.getClient().getCachedEpgForChannels(this.initialChannels));
                return;
            default:
                LoadMoreChannelsKt.appendLoadedChannels(this.activity, this.initialChannels, (Map) this.payload);
                return;
        }
    }

    public CachedEpgUpdate(String categoryId, EpgActivity activity, List initialChannels) {
        this.kind = 0;
        this.payload = categoryId;
        this.activity = activity;
        this.initialChannels = initialChannels;
    }
}
