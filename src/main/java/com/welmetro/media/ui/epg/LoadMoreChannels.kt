/*
 * Pages more channels into the guide. The next slice of currentChannels past displayedChannelCount
 * appears at once with its cached listings. Missing listings are then fetched and the shown rows
 * redrawn. The starting category is rechecked after each suspending call, so results for an
 * abandoned category are dropped.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing

private suspend fun EpgActivity.loadMoreChannels(categoryIdAtStart: String) {
    val nextBatch = currentChannels.drop(displayedChannelCount).take(CHANNELS_PER_PAGE)
    if (nextBatch.isEmpty()) {
        epgView.setLoadingMore(false)
        return
    }
    val cached = client.getCachedEpgForChannels(nextBatch)
    if (categoryIdAtStart != currentLoadingCategoryId) {
        epgView.setLoadingMore(false)
        return
    }
    runOnUiThread {
        appendLoadedChannels(nextBatch, cached)
    }
    // Fewer map entries than channels means a fetch is made; for example, a batch of 20 with 15
    // entries.
    if (cached.size < nextBatch.size) {
        client.getEpgForChannels(nextBatch, 4)
        if (categoryIdAtStart != currentLoadingCategoryId) return
        // The fetched listings go into the cache; the shown rows are drawn again from it.
        runOnUiThread {
            val shown = currentChannels.take(displayedChannelCount)
            epgView.setData(shown, client.getCachedEpgForChannels(shown))
        }
    }
}

fun EpgActivity.appendLoadedChannels(
    nextBatch: List<Channel>,
    cached: Map<Int, List<EpgListing>>
) {
    epgView.appendChannels(nextBatch, cached)
    displayedChannelCount += nextBatch.size
}
