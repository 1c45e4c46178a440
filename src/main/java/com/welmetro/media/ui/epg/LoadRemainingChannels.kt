/*
 * Loads a category's channels in pages after the first, fetching each batch, appending it on the
 * UI thread and pausing 100 ms before the next. It stops once currentLoadingCategoryId no longer
 * matches the starting category.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import kotlinx.coroutines.delay

private suspend fun EpgActivity.loadRemainingChannelsInBackground(
    allChannels: List<Channel>,
    categoryIdAtStart: String
) {
    // Skips the first page; with pages of 20, 45 channels give batches at offsets 20 and 40.
    var offset = CHANNELS_PER_PAGE
    
    while (offset < allChannels.size) {
        if (categoryIdAtStart != currentLoadingCategoryId) {
            break
        }
        
        val batch = allChannels.drop(offset).take(CHANNELS_PER_PAGE)
        if (batch.isEmpty()) break
        
        val programsMap = client.getEpgForChannels(batch, 4)
        
        if (categoryIdAtStart != currentLoadingCategoryId) {
            break
        }
        
        runOnUiThread {
            appendChannelsIfCategoryMatches(categoryIdAtStart, batch, programsMap)
        }
        
        offset += CHANNELS_PER_PAGE
        delay(100)
    }
}

fun EpgActivity.appendChannelsIfCategoryMatches(
    categoryIdAtStart: String,
    batch: List<Channel>,
    programsMap: Map<Int, List<EpgListing>>
) {
    // Checked again because the category may change before the posted block runs.
    if (categoryIdAtStart == currentLoadingCategoryId) {
        epgView.appendChannels(batch, programsMap)
        displayedChannelCount += batch.size
    }
}
