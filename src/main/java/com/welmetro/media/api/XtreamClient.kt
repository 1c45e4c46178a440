package com.welmetro.media.api

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welmetro.media.model.Category
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import com.welmetro.media.model.Movie
import com.welmetro.media.model.Series
import com.welmetro.media.model.SeriesInfo
import com.welmetro.media.model.UserInfo
import com.welmetro.media.model.VodInfo

import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Client for Xtream UI API.
 * Singleton pattern with cached instance.
 * EPG data is cached in memory and disk to avoid repeated fetches.
 *
 * Uses thread-safe lazy loading with double-checked locking.
 */
class XtreamClient private constructor() {

    companion object {
        private const val PREFS_NAME = "xtream_cache"
        private const val KEY_CHANNELS = "cached_channels"
        private const val KEY_EPG_DATA = "cached_epg"
        private const val KEY_EPG_TIMESTAMPS = "epg_timestamps"
        private const val KEY_CHANNELS_TIMESTAMP = "channels_timestamp"
        private const val KEY_VOD = "cached_vod"
        private const val KEY_SERIES = "cached_series"
        private const val KEY_VOD_TIMESTAMP = "vod_timestamp"
        private const val KEY_SERIES_TIMESTAMP = "series_timestamp"

        /**
         * Volatile lets the unlocked first check see a fully constructed instance.
         */
        @Volatile
        private var instance: XtreamClient? = null

        /**
         * Thread-safe singleton instance with double-checked locking.
         */
        fun getInstance(): XtreamClient {
            // First check without lock
            instance?.let { return it }

            // Synchronize only when creating instance
            return synchronized(this) {
                // Double-check inside lock
                instance ?: XtreamClient().also { instance = it }
            }
        }
    }

    /**
     * EPG listings of one stream together with the time they were cached.
     */
    data class CachedEpg(
        val listings: List<EpgListing>,
        val timestamp: Long
    )

    /**
     * Replaced by configure() before any request is made, since getApi() throws until then.
     */
    private var baseUrl: String = "https://media.example:8443"
    private var streamBaseUrl: String = "https://media.example:8443" // Direct stream server

    private var api: XtreamApi? = null

    internal var username: String = ""

    internal var password: String = ""

    private val gson = Gson()

    // In-memory EPG cache: streamId -> (listings, timestamp)
    internal val epgCache = mutableMapOf<Int, CachedEpg>()

    // Persistent disk cache
    private var prefs: SharedPreferences? = null

    // Pre-loaded channel cache for instant access
    private var allLiveChannels: List<Channel> = emptyList()
    private var channelsByCategory: Map<String, List<Channel>> = emptyMap()
    private var channelsCacheTimestamp: Long = 0L

    // Pre-loaded VOD and Series caches
    private var allVodStreams: List<Movie> = emptyList()
    private var allSeriesStreams: List<Series> = emptyList()
    private var vodCacheTimestamp: Long = 0L
    private var seriesCacheTimestamp: Long = 0L

    // Cache loading state for startup synchronization
    @Volatile
    private var cacheLoadingComplete: Boolean = false

    // Cache entries expire after 12 hours
    internal val epgCacheDurationMs = 12 * 60 * 60 * 1000L // 12 hours

    /**
     * Check if configured and ready to make API calls.
     */
    val isConfigured: Boolean
        get() = api != null

    /**
     * Check if channels are loaded in memory cache.
     */
    fun hasChannelCache(): Boolean = allLiveChannels.isNotEmpty()

    /**
     * Check if startup cache loading is complete.
     */
    fun isCacheReady(): Boolean = cacheLoadingComplete

    /**
     * Check if the channel cache is stale (older than 12 hours).
     */
    fun isChannelCacheStale(): Boolean {
        // Zero means never loaded, neither from network nor disk. The limit is 12 * 60 * 60 * 1000
        // = 43,200,000 ms.
        if (channelsCacheTimestamp == 0L) return true
        return System.currentTimeMillis() - channelsCacheTimestamp > epgCacheDurationMs
    }

    /**
     * Get credentials for media source creation.
     */
    fun getCredentials(): Triple<String, String, String> = Triple(baseUrl, username, password)

    /**
     * Configure the client with server credentials.
     * @param serverUrl URL for API calls
     * @param streamServerUrl URL for VOD and series streaming - defaults to serverUrl
     */
    fun configure(serverUrl: String, username: String, password: String, streamServerUrl: String? = null) {
        // Ensure URL ends with /
        baseUrl = if (serverUrl.endsWith("/")) serverUrl else "$serverUrl/"
        // Use separate stream URL if provided, otherwise use same as API
        streamBaseUrl = streamServerUrl?.let {
            // URLs are built by plain concatenation, so the trailing slash is required.
            if (it.endsWith("/")) it else "$it/"
        } ?: baseUrl
        this.username = username
        this.password = password

        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        val okClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .build()

        // Retrofit requires a base URL ending in "/", which the normalization above guarantees.
        api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(XtreamApi::class.java)
    }

    /**
     * Get the API instance.
     * Throws if not configured.
     */
    internal fun getApi(): XtreamApi = api ?: throw IllegalStateException("XtreamClient not configured. Call configure() first.")

    /**
     * Initialize persistent disk cache.
     * Caches are loaded asynchronously to avoid blocking the UI thread.
     */
    fun initPersistentCache(context: Context) {
        // Later calls are ignored, so the first Context's preferences are kept.
        if (prefs != null) {
            // Already initialized
            return
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Load cache from disk on background thread
        Thread {
            loadCacheFromDisk()
            // Set only after every section has been attempted. Each section swallows its own
            // errors, so this is always reached. If initPersistentCache is never called, it stays
            // false.
            cacheLoadingComplete = true
        }.start()
    }

    fun loadCacheFromDisk() {
        val currentPrefs = prefs ?: return

        // Load channels
        val channelsJson = currentPrefs.getString(KEY_CHANNELS, null)
        if (!channelsJson.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<Channel>>() {}.type
                allLiveChannels = gson.fromJson(channelsJson, type) ?: emptyList()
                channelsCacheTimestamp = currentPrefs.getLong(KEY_CHANNELS_TIMESTAMP, 0L)
                // Channels without a category are grouped under "", so
                // getCachedChannelsForCategory("") returns them.
                channelsByCategory = allLiveChannels.groupBy { it.categoryId ?: "" }
            } catch (e: Exception) {
                // Unreadable cache is ignored
            }
        }

        // Load EPG
        val epgJson = currentPrefs.getString(KEY_EPG_DATA, null)
        val timestampsJson = currentPrefs.getString(KEY_EPG_TIMESTAMPS, null)
        if (!epgJson.isNullOrEmpty() && !timestampsJson.isNullOrEmpty()) {
            try {
                // JSON object keys are strings; the Int key type in the TypeToken converts them
                // back.
                val epgType = object : TypeToken<Map<Int, List<EpgListing>>>() {}.type
                val epgData: Map<Int, List<EpgListing>> = gson.fromJson(epgJson, epgType) ?: emptyMap()

                val timestampsType = object : TypeToken<Map<Int, Long>>() {}.type
                val timestamps: Map<Int, Long> = gson.fromJson(timestampsJson, timestampsType) ?: emptyMap()

                for ((streamId, listings) in epgData) {
                    // An entry with no saved timestamp gets 0 and is always stale. It is still
                    // usable as a fallback after a failed fetch.
                    val timestamp = timestamps[streamId] ?: 0L
                    epgCache[streamId] = CachedEpg(listings, timestamp)
                }
            } catch (e: Exception) {
                // Unreadable cache is ignored
            }
        }

        // Load VOD
        val vodJson = currentPrefs.getString(KEY_VOD, null)
        if (!vodJson.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<Movie>>() {}.type
                allVodStreams = gson.fromJson(vodJson, type) ?: emptyList()
                vodCacheTimestamp = currentPrefs.getLong(KEY_VOD_TIMESTAMP, 0L)
            } catch (e: Exception) {
                // Unreadable cache is ignored
            }
        }

        // Load Series
        val seriesJson = currentPrefs.getString(KEY_SERIES, null)
        if (!seriesJson.isNullOrEmpty()) {
            try {
                val type = object : TypeToken<List<Series>>() {}.type
                allSeriesStreams = gson.fromJson(seriesJson, type) ?: emptyList()
                seriesCacheTimestamp = currentPrefs.getLong(KEY_SERIES_TIMESTAMP, 0L)
            } catch (e: Exception) {
                // Unreadable cache is ignored
            }
        }
    }

    private fun saveChannelsToDisk() {
        val currentPrefs = prefs ?: return
        try {
            val json = gson.toJson(allLiveChannels)
            // apply() writes asynchronously; the data may not be on disk when this returns.
            currentPrefs.edit()
                .putString(KEY_CHANNELS, json)
                .putLong(KEY_CHANNELS_TIMESTAMP, channelsCacheTimestamp)
                .apply()
        } catch (e: Exception) {
            // Saving is best effort
        }
    }

    internal fun saveEpgToDisk() {
        val currentPrefs = prefs ?: return
        try {
            // Both maps are built from the same cache, so their keys line up when
            // loadCacheFromDisk reads them back.
            val epgData = epgCache.mapValues { it.value.listings }
            val timestamps = epgCache.mapValues { it.value.timestamp }

            val epgJson = gson.toJson(epgData)
            val timestampsJson = gson.toJson(timestamps)

            currentPrefs.edit()
                .putString(KEY_EPG_DATA, epgJson)
                .putString(KEY_EPG_TIMESTAMPS, timestampsJson)
                .apply()
        } catch (e: Exception) {
            // Saving is best effort
        }
    }

    private fun saveVodToDisk() {
        val currentPrefs = prefs ?: return
        try {
            val json = gson.toJson(allVodStreams)
            currentPrefs.edit()
                .putString(KEY_VOD, json)
                .putLong(KEY_VOD_TIMESTAMP, vodCacheTimestamp)
                .apply()
        } catch (e: Exception) {
            // Saving is best effort
        }
    }

    private fun saveSeriesToDisk() {
        val currentPrefs = prefs ?: return
        try {
            val json = gson.toJson(allSeriesStreams)
            currentPrefs.edit()
                .putString(KEY_SERIES, json)
                .putLong(KEY_SERIES_TIMESTAMP, seriesCacheTimestamp)
                .apply()
        } catch (e: Exception) {
            // Saving is best effort
        }
    }

    /**
     * Authenticate and verify credentials.
     */
    suspend fun authenticate(): Result<UserInfo> {
        return try {
            val response = getApi().authenticate(username, password)
            // Only the exact status "Active" succeeds. A missing userInfo fails with the status
            // shown as null.
            if (response.userInfo?.status == "Active") {
                Result.success(response)
            } else {
                Result.failure(Exception("Account not active: ${response.userInfo?.status}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get live TV categories.
     */
    suspend fun getLiveCategories(): Result<List<Category>> {
        return try {
            Result.success(getApi().getLiveCategories(username, password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Load ALL live channels in a single API call and cache them.
     * One call gets all channels; results are cached to disk.
     */
    suspend fun loadAllLiveChannels(): Result<List<Channel>> {
        return try {
            // Single call with no category filter - gets everything
            val channels = getApi().getLiveStreams(username, password, categoryId = null)

            // Cache all channels
            allLiveChannels = channels
            channelsCacheTimestamp = System.currentTimeMillis()

            // Build category index for fast category filtering
            channelsByCategory = channels.groupBy { it.categoryId ?: "" }

            // Persist to disk
            saveChannelsToDisk()

            Result.success(channels)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get cached channels for a specific category.
     * Returns channels from memory cache, no API call.
     */
    fun getCachedChannelsForCategory(categoryId: String): List<Channel> {
        return channelsByCategory[categoryId] ?: emptyList()
    }

    /**
     * Get all cached channels.
     * Returns all channels from memory cache, no API call.
     */
    fun getAllCachedChannels(): List<Channel> {
        return allLiveChannels
    }

    /**
     * Get all cached series.
     * Returns all series from memory cache, no API call.
     */
    fun getAllCachedSeries(): List<Series> {
        return allSeriesStreams
    }

    /**
     * Get all cached VOD streams.
     * Returns all VOD from memory cache, no API call.
     */
    fun getAllCachedVod(): List<Movie> {
        return allVodStreams
    }

    /**
     * Get live streams from the API, optionally filtered by category.
     */
    suspend fun getLiveStreams(categoryId: String? = null): Result<List<Channel>> {
        return try {
            Result.success(getApi().getLiveStreams(username, password, categoryId = categoryId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get channels by their stream IDs from the cached list.
     */
    fun getChannelsByIds(streamIds: List<Int>): List<Channel> {
        // Ids with no cached channel are dropped. Output follows the order of streamIds, and
        // repeated ids repeat.
        val channelMap = allLiveChannels.associateBy { it.streamId }
        return streamIds.mapNotNull { channelMap[it] }
    }

    /**
     * Get VOD categories.
     */
    suspend fun getVodCategories(): Result<List<Category>> {
        return try {
            Result.success(getApi().getVodCategories(username, password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Load ALL VOD streams in a single API call and cache them.
     */
    suspend fun loadAllVodStreams(): Result<List<Movie>> {
        return try {
            val vod = getApi().getVodStreams(username, password, categoryId = null)

            allVodStreams = vod
            vodCacheTimestamp = System.currentTimeMillis()
            saveVodToDisk()

            Result.success(vod)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Load ALL Series in a single API call and cache them.
     */
    suspend fun loadAllSeriesStreams(): Result<List<Series>> {
        return try {
            val series = getApi().getSeries(username, password, categoryId = null)

            allSeriesStreams = series
            seriesCacheTimestamp = System.currentTimeMillis()
            saveSeriesToDisk()

            Result.success(series)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Check if VOD cache is stale (older than 12 hours).
     */
    fun isVodCacheStale(): Boolean {
        if (vodCacheTimestamp == 0L) return true
        return System.currentTimeMillis() - vodCacheTimestamp > epgCacheDurationMs
    }

    /**
     * Check if Series cache is stale (older than 12 hours).
     */
    fun isSeriesCacheStale(): Boolean {
        if (seriesCacheTimestamp == 0L) return true
        return System.currentTimeMillis() - seriesCacheTimestamp > epgCacheDurationMs
    }

    /**
     * Get VOD streams from the API, optionally filtered by category.
     */
    suspend fun getVodStreams(categoryId: String? = null): Result<List<Movie>> {
        return try {
            Result.success(getApi().getVodStreams(username, password, categoryId = categoryId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get TV series categories.
     */
    suspend fun getSeriesCategories(): Result<List<Category>> {
        return try {
            Result.success(getApi().getSeriesCategories(username, password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get TV series from the API, optionally filtered by category.
     */
    suspend fun getSeries(categoryId: String? = null): Result<List<Series>> {
        return try {
            Result.success(getApi().getSeries(username, password, categoryId = categoryId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get series info with episodes.
     */
    suspend fun getSeriesInfo(seriesId: Int): Result<SeriesInfo> {
        return try {
            Result.success(getApi().getSeriesInfo(username, password, seriesId = seriesId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get VOD stream info.
     */
    suspend fun getVodInfo(vodId: Int): Result<VodInfo> {
        return try {
            Result.success(getApi().getVodInfo(username, password, vodId = vodId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Get short EPG for a stream.
     * Uses in-memory cache with 12-hour expiry; falls back to stale cache on failure.
     */
    suspend fun getShortEpg(streamId: Int, limit: Int = 10): Result<List<EpgListing>> {
        val now = System.currentTimeMillis()

        // Check cache first
        val cached = epgCache[streamId]
        if (cached != null && now - cached.timestamp < epgCacheDurationMs) {
            return Result.success(cached.listings)
        }

        // Fetch fresh data
        return try {
            val response = getApi().getShortEpg(username, password, streamId = streamId, limit = limit)
            // A missing listing array is cached as empty, so that stream is not fetched again for
            // 12 hours.
            val listings = response.epgListings ?: emptyList()

            // Cache the result
            epgCache[streamId] = CachedEpg(listings, now)

            Result.success(listings)
        } catch (e: Exception) {
            // Return stale cache if we have it
            if (cached != null) {
                Result.success(cached.listings)
            } else {
                Result.failure(e)
            }
        }
    }

    /**
     * Get the program currently airing on a stream.
     * Uses fresh cache if present, otherwise fetches and caches the short EPG.
     * Returns null on failure.
     */
    suspend fun getCurrentProgram(streamId: Int): EpgListing? {
        val nowMs = System.currentTimeMillis()
        // EPG timestamps are in seconds. A missing start counts as already started, and a missing
        // stop (0) is never current. Both bounds are inclusive.
        val now = nowMs / 1000

        val cached = epgCache[streamId]
        if (cached != null && nowMs - cached.timestamp < epgCacheDurationMs) {
            return cached.listings.find { listing ->
                (listing.startTimestamp ?: 0) <= now && (listing.stopTimestamp ?: 0) >= now
            }
        }

        return try {
            val response = getApi().getShortEpg(username, password, streamId = streamId, limit = 10)
            val listings = response.epgListings ?: emptyList()
            epgCache[streamId] = CachedEpg(listings, nowMs)

            listings.find { listing ->
                (listing.startTimestamp ?: 0) <= now && (listing.stopTimestamp ?: 0) >= now
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Get URL for live stream.
     * Uses the API server URL.
     *
     * Default extension is .ts (MPEG-TS).
     */
    fun getLiveStreamUrl(streamId: Int, extension: String = "ts"): String {
        // Live streams use the API server, while VOD and series use streamBaseUrl.
        return "${baseUrl}live/$username/$password/$streamId.$extension"
    }

    /**
     * Get URL for VOD stream.
     * Uses direct stream server if configured.
     */
    fun getVodStreamUrl(streamId: Int, extension: String): String {
        return "${streamBaseUrl}movie/$username/$password/$streamId.$extension"
    }

    /**
     * Get URL for episode stream.
     * Uses direct stream server if configured.
     */
    fun getSeriesStreamUrl(streamId: Int, extension: String): String {
        return "${streamBaseUrl}series/$username/$password/$streamId.$extension"
    }

    /**
     * Clear the EPG cache.
     */
    fun clearEpgCache() {
        epgCache.clear()
        prefs?.edit()
            ?.remove(KEY_EPG_DATA)
            ?.remove(KEY_EPG_TIMESTAMPS)
            ?.apply()
    }

    // ========== Bulk EPG Loading ==========

    /**
     * Download the provider's XMLTV EPG and fill the EPG cache from it.
     * Returns the number of upcoming programs stored.
     */
    suspend fun loadXmltvEpg(): Result<Int> = withContext(Dispatchers.IO) {
        try {
            // The whole XMLTV body is read into memory and parsed on the IO dispatcher.
            val xmlContent = getApi().getXmltvEpg(username, password).string()
            // An empty body is reported as a failure rather than as zero programs.
            if (xmlContent.isEmpty()) {
                return@withContext Result.failure(Exception("Empty XMLTV response"))
            }

            // Lookup tables for matching XMLTV channels to streams
            val epgIdToStreamId = mutableMapOf<String, Int>()
            val nameToStreamId = mutableMapOf<String, Int>()
            // The lookup tables come from the in-memory channel list. If channels are not loaded
            // yet, nothing matches and the result is zero.
            for (channel in allLiveChannels) {
                val epgChannelId = channel.epgChannelId
                if (epgChannelId != null) {
                    epgIdToStreamId[epgChannelId] = channel.streamId
                    // Both spellings are stored so a lowercased XMLTV id still matches. When two
                    // channels share a key, the later one wins.
                    epgIdToStreamId[epgChannelId.lowercase()] = channel.streamId
                }
                // Lets an XMLTV channel whose id is the numeric stream id match directly.
                epgIdToStreamId[channel.streamId.toString()] = channel.streamId
                // Two channels whose names normalize alike share one key, and the later stream id
                // is kept.
                nameToStreamId[normalizeChannelName(channel.name)] = channel.streamId
            }

            val programCount = parseXmltvEpg(xmlContent, epgIdToStreamId, nameToStreamId)
            saveEpgToDisk()
            Result.success(programCount)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Parse XMLTV content into the EPG cache.
     * Only programs that have not ended yet are kept.
     * Returns the number of programs stored.
     */
    private fun parseXmltvEpg(
        xmlContent: String,
        epgIdToStreamId: Map<String, Int>,
        nameToStreamId: Map<String, Int>
    ): Int {
        val now = System.currentTimeMillis()
        // A new formatter is made per parse because SimpleDateFormat keeps mutable state.
        // Locale.US keeps digit parsing independent of the device locale.
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        val listingsByStream = mutableMapOf<Int, MutableList<EpgListing>>()
        val channelIdToStreamId = mutableMapOf<String, Int>()
        val unmatchedChannels = mutableSetOf<String>()
        var programCount = 0

        return try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = false
            val parser = factory.newPullParser()
            parser.setInput(StringReader(xmlContent))

            var eventType = parser.eventType
            var inProgramme = false
            var inChannel = false
            var currentChannelId: String? = null
            var programmeChannel: String? = null
            var title: String? = null
            var description: String? = null
            var start: Long? = null
            var stop: Long? = null

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "programme" -> {
                            programmeChannel = parser.getAttributeValue(null, "channel")
                            val startAttr = parser.getAttributeValue(null, "start")
                            val stopAttr = parser.getAttributeValue(null, "stop")
                            start = parseXmltvDate(startAttr, dateFormat)
                            stop = parseXmltvDate(stopAttr, dateFormat)
                            inProgramme = true
                        }
                        "desc" -> if (inProgramme) {
                            // nextText consumes through the closing tag, so the loop never sees
                            // this element's END_TAG.
                            description = parser.nextText()
                        }
                        "title" -> if (inProgramme) {
                            title = parser.nextText()
                        }
                        "channel" -> {
                            currentChannelId = parser.getAttributeValue(null, "id")
                            inChannel = true
                        }
                        "display-name" -> {
                            val channelId = currentChannelId
                            if (inChannel && channelId != null) {
                                val displayName: String = parser.nextText()
                                val streamId = findStreamIdForXmltvChannel(
                                    channelId, displayName, epgIdToStreamId, nameToStreamId
                                )
                                if (streamId != null) {
                                    // A channel with several display-names is matched once per
                                    // name, and the last match wins.
                                    channelIdToStreamId[channelId] = streamId
                                } else {
                                    unmatchedChannels.add("$channelId ($displayName)")
                                }
                            }
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    val name = parser.name
                    if (name == "channel") {
                        inChannel = false
                        currentChannelId = null
                    } else if (name == "programme" && inProgramme) {
                        // A programme is kept only if its channel was already matched by an
                        // earlier channel element. Programmes that come before their channel, or
                        // whose channel had no display-name, are dropped.
                        val streamId = programmeChannel?.let { channelIdToStreamId[it] }
                        val programStart = start
                        val programStop = stop
                        // Start and stop are in epoch seconds, hence now / 1000. A programme
                        // ending exactly now is dropped.
                        if (streamId != null && programStart != null && programStop != null && programStop > now / 1000) {
                            val listing = EpgListing(
                                null, null, title ?: "No Title", null, null, null,
                                description, programmeChannel, programStart, programStop
                            )
                            listingsByStream.getOrPut(streamId) { mutableListOf() }.add(listing)
                            programCount++
                        }
                        // Resetting here keeps one programme's title, description and times from
                        // leaking into the next.
                        inProgramme = false
                        title = null
                        description = null
                        programmeChannel = null
                        start = null
                        stop = null
                    }
                }
                eventType = parser.next()
            }

            for ((streamId, listings) in listingsByStream) {
                // Replaces whole entries for the streams seen in the XMLTV, stamping them with the
                // time parsing began. Streams absent from the file keep their old entries.
                epgCache[streamId] = CachedEpg(listings.sortedBy { it.startTimestamp }, now)
            }
            programCount
        } catch (e: Exception) {
            // The copy into epgCache above is skipped, so a parse error fails the whole load.
            throw e
        }
    }

    /**
     * Parse XMLTV timestamp format: "yyyyMMddHHmmss +0000" or "yyyyMMddHHmmss"
     * Returns epoch seconds.
     */
    private fun parseXmltvDate(dateStr: String?, format: SimpleDateFormat): Long? {
        if (dateStr.isNullOrEmpty()) return null
        return try {
            // Handle dates with or without timezone
            val cleanDate = if (dateStr.length == 14) "$dateStr +0000" else dateStr
            // Milliseconds are divided by 1000 to give epoch seconds, the unit EpgListing
            // timestamps use.
            format.parse(cleanDate)?.time?.div(1000)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Normalize a name for fuzzy matching.
     * Lowercase, remove non-alphanumeric chars.
     */
    private fun normalizeChannelName(name: String): String {
        return name.lowercase().replace("[^\\p{L}\\p{N}]".toRegex(), "")
    }

    /**
     * Try to find a stream_id for an XMLTV channel using multiple strategies.
     */
    private fun findStreamIdForXmltvChannel(
        xmltvChannelId: String,
        displayName: String,
        epgIdToStreamId: Map<String, Int>,
        nameToStreamId: Map<String, Int>
    ): Int? {
        // Strategy 1: Direct epg_channel_id match (exact case)
        epgIdToStreamId[xmltvChannelId]?.let { return it }

        // Strategy 1b: epg_channel_id match (lowercase)
        epgIdToStreamId[xmltvChannelId.lowercase()]?.let { return it }

        // Strategy 2: Normalized name match - try display-name
        val normalizedName = normalizeChannelName(displayName)
        nameToStreamId[normalizedName]?.let { return it }

        // Strategy 3: Partial name match - contains
        for ((name, streamId) in nameToStreamId) {
            // An empty normalized name would be contained in every key, so it matches nothing.
            // The map keeps insertion order, which is the order of allLiveChannels.
            if (name.isNotEmpty() && normalizedName.isNotEmpty() && (name.contains(normalizedName) || normalizedName.contains(name))) {
                return streamId
            }
        }

        return null
    }

    /**
     * Get cached EPG data without making any network requests.
     */
    fun getCachedEpgForChannels(channels: List<Channel>): Map<Int, List<EpgListing>> {
        val results = mutableMapOf<Int, List<EpgListing>>()
        for (channel in channels) {
            epgCache[channel.streamId]?.let { cached ->
                results[channel.streamId] = cached.listings
            }
        }
        return results
    }

    /**
     * Check if the EPG in-memory cache is empty.
     */
    fun isEpgCacheEmpty(): Boolean = epgCache.isEmpty()

    /**
     * Get EPG for multiple channels. Uses fresh cached data and fetches missing entries.
     * Returns a map of streamId -> list of EpgListings.
     *
     * @param channels List of channels to get EPG for
     * @param onProgress Optional callback for progress updates (completed, total)
     * @return Map of stream ID to EPG listings
     */
    suspend fun getEpgForChannels(
        channels: List<Channel>,
        hoursAhead: Int = 4,
        onProgress: ((Int, Int) -> Unit)? = null
    ): Map<Int, List<EpgListing>> = coroutineScope {
        val now = System.currentTimeMillis()
        val results = mutableMapOf<Int, List<EpgListing>>()

        // Deduplicate stream IDs and skip those with fresh cache
        val uniqueStreamIds = channels.map { it.streamId }.distinct().filter { streamId ->
            val cached = epgCache[streamId]
            // Uses the strict "<", so an entry exactly 12 hours old is fetched again. The
            // freshness test uses the time the call started.
            if (cached != null && now - cached.timestamp < epgCacheDurationMs) {
                results[streamId] = cached.listings
                false
            } else {
                true
            }
        }
        val totalChannels = uniqueStreamIds.size

        // Limit concurrent requests to 10
        val epgSemaphore = Semaphore(10)
        // Counts only the streams that needed a fetch, matching totalChannels. Cached streams
        // never report progress.
        var completed = 0

        // Deferred list for results
        val deferredResults = uniqueStreamIds.map { streamId ->
            async {
                // The permit is held through all retries and backoff waits, so at most ten streams
                // are fetching or waiting at any moment.
                val listings: List<EpgListing>? = epgSemaphore.withPermit {
                    var fetched: List<EpgListing>? = null
                    // Up to 3 attempts with exponential backoff
                    for (attempt in 0..2) {
                        try {
                            val response = getApi().getShortEpg(username, password, streamId = streamId, limit = 10)
                            fetched = response.epgListings ?: emptyList()
                            break
                        } catch (e: Exception) {
                            if (attempt < 2) {
                                // Attempt 0 waits 1000 * 1 ms and attempt 1 waits 1000 * 2 ms. The
                                // third failure returns at once, leaving fetched null.
                                delay(1000L * (1 shl attempt)) // 1s, 2s exponential backoff
                            }
                        }
                    }
                    fetched
                }
                completed++
                onProgress?.invoke(completed, totalChannels)
                Pair(streamId, listings)
            }
        }

        // Collect results and update cache
        for (deferred in deferredResults) {
            val (streamId, listings) = deferred.await()
            // Null means all three attempts failed, so the old entry is kept. An empty list means
            // the server had no guide, and it is cached as fresh.
            if (listings != null) {
                epgCache[streamId] = CachedEpg(listings, System.currentTimeMillis())
                results[streamId] = listings
            }
        }

        // Save to disk
        saveEpgToDisk()

        // Also add stale cache entries for channels whose fetch failed
        for (channel in channels) {
            // This runs after the save, so stale listings are returned but not rewritten. Channels
            // with no cache entry at all stay absent from the map.
            if (channel.streamId !in results) {
                epgCache[channel.streamId]?.let { cached ->
                    results[channel.streamId] = cached.listings
                }
            }
        }

        results
    }
}
