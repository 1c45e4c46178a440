/*
 * Shows the first page of cached channels and listings for the loading category, doing nothing
 * when none is loading or its cache is empty.
 */
package com.welmetro.media.ui.epg

fun EpgActivity.applyCachedChannels() {
    val currentCat = currentLoadingCategoryId ?: return
    val cachedChannels = client.getCachedChannelsForCategory(currentCat)
    if (cachedChannels.isNotEmpty()) {
        val firstBatch = cachedChannels.take(CHANNELS_PER_PAGE)
        val cachedPrograms = client.getCachedEpgForChannels(firstBatch)
        epgView.setData(firstBatch, cachedPrograms)
    }
}
