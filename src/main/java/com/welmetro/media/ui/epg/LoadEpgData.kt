package com.welmetro.media.ui.epg

import android.view.View
import com.welmetro.media.model.Channel
import com.welmetro.media.util.SettingsManager

private suspend fun EpgActivity.loadEpgData(channels: List<Channel>, requestedCatId: String? = null) {
    // Discard stale results if category changed while we were loading
    if (requestedCatId != null && requestedCatId != currentLoadingCategoryId) return

    // Remember if the EPG cache was empty before we fetch
    val dbWasEmpty = client.isEpgCacheEmpty()

    // Only the first CHANNELS_PER_PAGE channels are fetched and drawn here; a shorter list is
    // fine.
    val visibleChannels = channels.take(CHANNELS_PER_PAGE)
    val epgData = client.getEpgForChannels(visibleChannels)

    // Discard stale results if category changed while we were fetching
    if (requestedCatId != null && requestedCatId != currentLoadingCategoryId) return

    // Mark refresh timestamp after the EPG fetch
    if (dbWasEmpty) {
        SettingsManager.getInstance(this).epgLastRefresh = System.currentTimeMillis()
    }

    // First batch arrived — hide loading and show grid immediately
    progressEpg.visibility = View.GONE
    hideLoadingModal()
    epgView.setData(visibleChannels, epgData)

    // Set initial selection and now-playing
    if (visibleChannels.isNotEmpty()) {
        selectedChannel = visibleChannels.first()
        // The channel's first listed programme is taken as now-playing; null when no entries came
        // back.
        val now = epgData[visibleChannels.first().streamId]?.firstOrNull()
        updateNowPlayingBar(visibleChannels.first(), now)
    }
}
