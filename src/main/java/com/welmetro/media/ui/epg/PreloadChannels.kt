/*
 * Passes the whole channel list straight to preloadFirstChannelsPerCategory.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Channel

private fun EpgActivity.preloadChannels(allChannels: List<Channel>) {
    preloadFirstChannelsPerCategory(allChannels)
}
