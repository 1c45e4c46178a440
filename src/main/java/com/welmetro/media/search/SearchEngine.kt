package com.welmetro.media.search

import android.content.Context
import com.welmetro.media.api.XtreamClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Local in-memory search engine.
 * 
 * Searches over:
 * - Channel names
 * - VOD titles
 * - Series titles
 * - EPG event titles and descriptions
 * 
 * Uses ranking to prioritize matches:
 * 1. Exact title match
 * 2. Starts-with match
 * 3. Contains match at word boundary
 * 4. Generic contains
 */
class SearchEngine(private val context: Context) {

    companion object {
        private const val TAG = "SearchEngine"
        /**
         * Caps each content type separately, so an ALL search can return up to 200 results.
         */
        private const val MAX_RESULTS_PER_TYPE = 50
        private const val MIN_QUERY_LENGTH = 2
        
        // Scoring constants
        private const val SCORE_EXACT_MATCH = 100
        private const val SCORE_STARTS_WITH = 80
        private const val SCORE_WORD_BOUNDARY = 60
        private const val SCORE_CONTAINS = 40
    }

    private val client = XtreamClient.getInstance()

    /**
     * Performs a search across all content types.
     */
    suspend fun search(query: String, filter: SearchFilter = SearchFilter.ALL): List<SearchResult> = withContext(Dispatchers.IO) {
        // Length is checked after trimming, so a query of spaces finds nothing.
        if (query.trim().length < MIN_QUERY_LENGTH) {
            return@withContext emptyList()
        }

        // calculateScore lowercases only the text, so it relies on the query already being
        // lowercased here.
        val normalizedQuery = query.trim().lowercase()
        val results = mutableListOf<SearchResult>()

        when (filter) {
            SearchFilter.ALL -> {
                results.addAll(searchChannels(normalizedQuery))
                results.addAll(searchVod(normalizedQuery))
                results.addAll(searchSeries(normalizedQuery))
                results.addAll(searchEpg(normalizedQuery))
            }
            SearchFilter.LIVE -> {
                results.addAll(searchChannels(normalizedQuery))
            }
            SearchFilter.VOD -> {
                results.addAll(searchVod(normalizedQuery))
            }
            SearchFilter.SERIES -> {
                results.addAll(searchSeries(normalizedQuery))
            }
            SearchFilter.EPG -> {
                results.addAll(searchEpg(normalizedQuery))
            }
            else -> {}
        }

        // sortedByDescending is stable, so ties keep the order channels, VOD, series, EPG.
        results.sortedByDescending { it.score }
    }

    /**
     * Searches channels by name.
     */
    private fun searchChannels(query: String): List<SearchResult.ChannelResult> {
        val channels = client.getAllCachedChannels()
        if (channels.isEmpty()) return emptyList()

        // Sorted before take, so the 50 kept are the highest-scoring matches, not the first 50
        // found.
        return channels
            .mapNotNull { channel ->
                val nameScore = calculateScore(channel.name, query)
                if (nameScore > 0) {
                    SearchResult.ChannelResult(channel, nameScore)
                } else null
            }
            .sortedByDescending { it.score }
            .take(MAX_RESULTS_PER_TYPE)
    }

    /**
     * Searches VOD content by title.
     */
    private fun searchVod(query: String): List<SearchResult.VodResult> {
        val movies = client.getAllCachedVod()
        if (movies.isEmpty()) return emptyList()

        return movies
            .mapNotNull { movie ->
                val titleScore = calculateScore(movie.name, query)
                if (titleScore > 0) {
                    SearchResult.VodResult(movie, titleScore)
                } else null
            }
            .sortedByDescending { it.score }
            .take(MAX_RESULTS_PER_TYPE)
    }

    /**
     * Searches series by name.
     */
    private fun searchSeries(query: String): List<SearchResult.SeriesResult> {
        val series = client.getAllCachedSeries()
        if (series.isEmpty()) return emptyList()

        return series
            .mapNotNull { s ->
                val nameScore = calculateScore(s.name, query)
                if (nameScore > 0) {
                    SearchResult.SeriesResult(s, nameScore)
                } else null
            }
            .sortedByDescending { it.score }
            .take(MAX_RESULTS_PER_TYPE)
    }

    /**
     * Searches EPG programme titles and descriptions.
     */
    private fun searchEpg(query: String): List<SearchResult.EpgResult> {
        val channels = client.getAllCachedChannels()
        if (channels.isEmpty()) return emptyList()

        val results = mutableListOf<SearchResult.EpgResult>()
        // Programmes whose stop time equals now are still kept.
        val now = System.currentTimeMillis() / 1000 // Convert to seconds for comparison

        // Get cached EPG listings for all channels at once
        val allEpgListings = client.getCachedEpgForChannels(channels)

        for (channel in channels) {
            val epgListings = allEpgListings[channel.streamId] ?: continue
            for (epgListing in epgListings) {
                // Skip past programs and programs without an end time
                val stopTimestamp = epgListing.stopTimestamp
                // Currently airing and future programmes are kept; programmes with no stop time
                // are skipped.
                if (stopTimestamp == null || stopTimestamp < now) continue

                // Check title
                val title = epgListing.decodedTitle ?: epgListing.title
                // The decoded title is preferred, and the raw title is used when there is none.
                val titleScore = calculateScore(title, query)

                // Check description
                val description = epgListing.decodedDescription
                val descScore = if (description != null) {
                    // Integer division gives 100/3=33, 80/3=26, 60/3=20 and 40/3=13, so a
                    // description match never outranks any title match.
                    calculateScore(description, query) / 3 // Lower weight for description
                } else 0

                // Scores are not summed: matching in both title and description scores the same as
                // the better single match.
                val totalScore = maxOf(titleScore, descScore)

                if (totalScore <= 0) continue
                results.add(SearchResult.EpgResult(epgListing, channel, totalScore))
                // Unlike the other types, collection stops at the first 50 matches in channel
                // order, so the results may not be the top 50 by score.
                if (results.size >= MAX_RESULTS_PER_TYPE) break
            }
            if (results.size >= MAX_RESULTS_PER_TYPE) break
        }

        return results.sortedByDescending { it.score }
    }

    /**
     * Calculates a match score for text against query.
     * Higher score = better match.
     */
    private fun calculateScore(text: String?, query: String): Int {
        // A score of 0 means no match, and callers drop those results.
        if (text.isNullOrEmpty()) return 0

        val normalizedText = text.lowercase()

        return when {
            // The branches are ordered by score, so the first match wins. For query "news": "news"
            // scores 100, "news 24" scores 80, "sky news" scores 60 and "skynews" scores 40.
            normalizedText == query -> SCORE_EXACT_MATCH
            normalizedText.startsWith(query) -> SCORE_STARTS_WITH
            // Check for word boundary match (query at start of word)
            normalizedText.contains(" $query") ||
            normalizedText.contains("-$query") ||
            normalizedText.contains("_$query") ||
            normalizedText.contains(":$query") -> SCORE_WORD_BOUNDARY
            // Other separators fall through to here: "bbc.news" with query "news" scores 40.
            normalizedText.contains(query) -> SCORE_CONTAINS
            else -> 0
        }
    }

    /**
     * Returns search suggestions; currently always empty.
     */
    fun getSuggestions(): List<String> {
        return emptyList()
    }
}
