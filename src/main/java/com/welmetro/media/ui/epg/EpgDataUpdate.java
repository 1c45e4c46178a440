package com.welmetro.media.ui.epg;

import java.util.List;
import java.util.Map;

/**
 * Runnable that forwards one EPG result to the activity. The kind set at construction picks the
 * handler, so one class serves both the first load and the remaining-channels load.
 */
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
        // Kind 0 applies the initial EPG data. Any other value, not only 1, applies the remaining
        // channels.
        switch (this.kind) {
            case 0:
                EpgActivity$loadEpgInBackground$1.applyEpgData(this.categoryId, this.activity, this.visibleChannels, this.epgData);
                return;
            default:
                EpgActivity$loadRemainingChannelsInBackground$1.applyRemainingChannels(this.categoryId, this.activity, this.visibleChannels, this.epgData);
                return;
        }
    }
}
