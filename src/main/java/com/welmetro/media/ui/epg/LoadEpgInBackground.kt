package com.welmetro.media.ui.epg

import com.welmetro.media.model.Channel

private suspend fun EpgActivity.loadEpgInBackground(channels: List<Channel>, requestedCatId: String? = null) {
    if (requestedCatId != null && requestedCatId != currentLoadingCategoryId) return
    // The 4 is the client's hoursAhead; with 25 channels to fetch the check below redraws at 10,
    // 20 and 25 loaded.
    val freshEpg = client.getEpgForChannels(channels, 4) { loaded, total ->
        // Refresh grid every 10 channels and on the last one
        if (loaded % 10 == 0 || loaded == total) {
            if (requestedCatId == null || requestedCatId == currentLoadingCategoryId) {
                runOnUiThread {
                    // The category is checked again here because it can change between posting and
                    // running.
                    if (requestedCatId != null && requestedCatId != currentLoadingCategoryId) return@runOnUiThread
                    // Show what has been cached so far
                    val cached = client.getCachedEpgForChannels(channels)
                    epgView.setData(channels, cached)
                }
            }
        }
    }
    if (requestedCatId == null || requestedCatId == currentLoadingCategoryId) {
        runOnUiThread {
            if (requestedCatId != null && requestedCatId != currentLoadingCategoryId) return@runOnUiThread
            // The final draw uses the full fetch result, replacing the partial cache snapshots.
            epgView.setData(channels, freshEpg)
            // Update now-playing bar with the newly-fetched EPG data
            if (channels.isNotEmpty()) {
                // The channel the user has selected meanwhile keeps the bar.
                val selCh = channels.firstOrNull { it.streamId == selectedChannel?.streamId } ?: channels.first()
                val now = freshEpg[selCh.streamId]?.firstOrNull()
                updateNowPlayingBar(selCh, now)
            }
        }
    }
}
