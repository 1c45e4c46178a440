/*
 * Fetches the favourite channels by passing the id set, as a list, to client.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Channel

private suspend fun EpgActivity.loadFavouriteChannels(favouriteIds: Set<Int>): List<Channel> {
    return client.getChannelsByIds(favouriteIds.toList())
}
