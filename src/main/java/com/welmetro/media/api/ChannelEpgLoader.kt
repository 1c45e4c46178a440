package com.welmetro.media.api

import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing

/**
 * Per-channel EPG loader. Tries getShortEpg with the stream id, then falls
 * back to the numeric epg channel id, and returns an empty list on any error
 * so one bad channel never breaks the surrounding batch.
 */
internal suspend fun XtreamClient.loadChannelEpg(channel: Channel): Pair<Int, List<EpgListing>> {
    // Starts empty so a failure in either request still returns an empty list.
    var result = emptyList<EpgListing>()
    try {
        
        val response = getApi().getShortEpg(
            username = username,
            password = password,
            streamId = channel.streamId,
            limit = 20
        )
        
        // Null listings count as empty, so the fallback below still runs.
        result = response.epgListings ?: emptyList()

        // Nothing found for the stream id: retry getShortEpg with the numeric epg channel id
        if (result.isEmpty() && channel.epgChannelId != null) {
            val numericId = channel.epgChannelId.toIntOrNull()
            // Retrying with the same number as streamId would only repeat the first request.
            if (numericId != null && numericId != channel.streamId) {
                try {
                    val fallbackResponse = getApi().getShortEpg(
                        username = username,
                        password = password,
                        streamId = numericId,
                        limit = 20
                    )
                    result = fallbackResponse.epgListings ?: emptyList()
                } catch (e: Exception) {
                    // Keep the empty result of the first request
                }
            }
        }

    } catch (e: Exception) {
        // Any failure yields an empty listing for this channel
    }

    // Keyed by streamId even when the fallback id supplied the listings, so callers cache per
    // stream.
    return Pair(channel.streamId, result)
}
