/*
 * Returns EPG listings keyed by stream id, taking still-fresh entries from epgCache and loading
 * the rest through loadChannelEpg in chunks of up to 50 concurrent requests, each chunk awaited
 * before the next starts. Fetched results go into both the cache and the returned map, progress is
 * reported once per chunk, and the cache is saved to disk every fifth chunk and again at the end.
 */
package com.welmetro.media.api

import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

suspend fun XtreamClient.getEpgForChannels(
    channels: List<Channel>,
    onProgress: ((loaded: Int, total: Int) -> Unit)?
): Map<Int, List<EpgListing>> = coroutineScope {
    val results = mutableMapOf<Int, List<EpgListing>>()
    // This one timestamp is used both for the freshness check and for every newly cached entry.
    val currentTime = System.currentTimeMillis()

    // Check cache first
    val channelsToFetch = mutableListOf<Channel>()
    
    for (channel in channels) {
        val cached = epgCache[channel.streamId]
        
        if (cached != null && (currentTime - cached.timestamp) < epgCacheDurationMs) {
            results[channel.streamId] = cached.listings
        } else {
            channelsToFetch.add(channel)
        }
    }

    val totalChannels = channels.size
    val alreadyCached = results.size
    
    val serverMaxConcurrent = 50
    val serverDelayMs = 5L

    if (channelsToFetch.isNotEmpty()) {
        // Starts at the cached count, so with 30 cached of 100 the first chunk of 50 reports 80.
        var progressCounter = alreadyCached
        val chunks = channelsToFetch.chunked(serverMaxConcurrent)
        
        for ((chunkIndex, chunk) in chunks.withIndex()) {
            val chunkDeferred = chunk.map { channel ->
                async {
                    loadChannelEpg(channel)
                }
            }
            
            val chunkResults = chunkDeferred.awaitAll()

            for ((streamId, listings) in chunkResults) {
                // Empty lists from failed loads are cached as well, so those channels are not
                // retried until the entry expires.
                epgCache[streamId] = XtreamClient.CachedEpg(listings, currentTime)
                results[streamId] = listings
                progressCounter++
            }

            onProgress?.invoke(progressCounter, totalChannels)
            
            // With 120 channels to fetch there are 3 chunks and this bound is 2, so delays follow
            // chunks 0 and 1.
            if (chunkIndex < channelsToFetch.size / serverMaxConcurrent) {
                delay(serverDelayMs)
            }
            
            if ((chunkIndex + 1) % 5 == 0) {
                saveEpgToDisk()
            }
        }
        
        saveEpgToDisk()
        
    }
    
    return@coroutineScope results
}
