/*
 * Wraps loadEpgIfNeeded as a (Channel) -> Unit click callback, capturing the EPG state, scope and
 * client once and passing them along with each clicked channel.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import kotlinx.coroutines.CoroutineScope

/**
 * Loads EPG data for the given channel if it has not been loaded yet.
 */
internal class EpgLoadOnChannelClick(
    private val loadedEpgChannels: Set<Int>,
    private val loadingEpgChannels: MutableState<Set<Int>>,
    private val coroutineScope: CoroutineScope,
    private val client: XtreamClient,
    private val epgData: MutableState<Map<Int, List<EpgListing>>>
) : (Channel) -> Unit {
    /**
     * loadedEpgChannels is a plain Set fixed when this instance is built, unlike the two state
     * holders.
     */
    override fun invoke(channel: Channel) {
        loadEpgIfNeeded(loadedEpgChannels, loadingEpgChannels, coroutineScope, client, epgData, channel)
    }
}
