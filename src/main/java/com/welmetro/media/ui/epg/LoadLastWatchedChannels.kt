/*
 * Fetches the last-watched channels by passing their ids unchanged to client.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Channel

private suspend fun EpgActivity.loadLastWatchedChannels(lastWatchedIds: List<Int>): List<Channel> {
    return client.getChannelsByIds(lastWatchedIds)
}
