package com.welmetro.media.util

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import org.json.JSONObject

/**
 * SettingsManager - App settings and preferences storage.
 *
 * Stores:
 * - Favourite stream IDs
 * - Watch progress
 * - Last watched channels
 * - User preferences (theme, parental controls, etc.)
 */
class SettingsManager private constructor(private val context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // In-memory cache for watch progress (loaded once, saved on change)
    private val watchProgressCache: MutableMap<Int, WatchProgress> = mutableMapOf()
    private var watchProgressLoaded = false

    companion object {
        private const val PREFS_NAME = "iptv_settings"
        private const val KEY_FAVOURITES = "favourite_channels"
        private const val KEY_LAST_WATCHED = "last_watched_channels"
        private const val KEY_WATCH_PROGRESS = "watch_progress"
        private const val KEY_PARENTAL_PIN = "parental_pin"
        private const val KEY_UI_MODE = "ui_mode" // "tv" or "mobile"
        private const val KEY_UI_MODE_SET = "ui_mode_set" // Track if user has explicitly set UI mode
        private const val KEY_VOD_SORT = "vod_sort"
        private const val KEY_SERIES_SORT = "series_sort"
        private const val KEY_THEME = "app_theme"
        private const val KEY_SOUND_PACK = "sound_pack"
        private const val KEY_SOUND_ENABLED = "sound_enabled"
        private const val KEY_EPG_LAST_REFRESH = "epg_last_refresh"

        private const val MAX_LAST_WATCHED = 10
        private const val DEFAULT_PIN = "9999"

        // Theme constants
        const val THEME_DEFAULT = "default"
        const val THEME_SKY = "sky"
        const val THEME_PRIME = "prime"
        const val THEME_VIRGIN = "virgin"
        const val THEME_NETFLIX = "netflix"

        // Sound pack constants
        const val SOUND_PACK_NONE = "none"
        const val SOUND_PACK_SUBTLE = "subtle"

        // UI Mode constants
        const val UI_MODE_TV = "tv"
        const val UI_MODE_MOBILE = "mobile"

        fun getInstance(context: Context): SettingsManager {
            // Double-checked locking relies on @Volatile instance. The application context is
            // kept, so no Activity is held by the singleton.
            return instance ?: synchronized(this) {
                instance ?: SettingsManager(context.applicationContext).also { instance = it }
            }
        }

        @Volatile
        private var instance: SettingsManager? = null
    }

    // ============================================
    // UI Mode (TV vs Mobile)
    // ============================================

    /**
     * Check if running on a TV device.
     */
    private fun isRunningOnTV(): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val isTvByUiMode = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        // Additional check for the leanback feature
        val hasLeanback = context.packageManager.hasSystemFeature("android.software.leanback")

        // Check for absence of touchscreen
        val noTouchscreen = !context.packageManager.hasSystemFeature("android.hardware.touchscreen")

        // Any single signal is enough, so a device without a touchscreen is treated as TV even if
        // its UI mode is normal.
        return isTvByUiMode || hasLeanback || noTouchscreen
    }

    /**
     * The UI mode (TV or Mobile).
     * If user has explicitly set a mode, return it.
     * Otherwise, auto-detect based on device type.
     * Setting it stores the mode as an explicit user preference.
     */
    var uiMode: String
        get() {
            // Once the setter runs, auto-detection is skipped from then on; nothing in this class
            // clears the flag.
            val hasExplicitSetting = prefs.getBoolean(KEY_UI_MODE_SET, false)
            return if (hasExplicitSetting) {
                // A stored flag with no mode string reads as TV.
                prefs.getString(KEY_UI_MODE, UI_MODE_TV) ?: UI_MODE_TV
            } else {
                // Auto-detect based on device
                if (isRunningOnTV()) UI_MODE_TV else UI_MODE_MOBILE
            }
        }
        set(value) {
            prefs.edit()
                .putString(KEY_UI_MODE, value)
                .putBoolean(KEY_UI_MODE_SET, true)
                .apply()
        }

    /**
     * Check if current mode is TV mode.
     */
    fun isTvMode(): Boolean = uiMode == UI_MODE_TV

    /**
     * Check if current mode is Mobile mode.
     */
    fun isMobileMode(): Boolean = uiMode == UI_MODE_MOBILE

    // ============================================
    // Sound Settings
    // ============================================

    /**
     * The current sound pack.
     */
    var soundPack: String
        get() = prefs.getString(KEY_SOUND_PACK, SOUND_PACK_SUBTLE) ?: SOUND_PACK_SUBTLE
        set(value) {
            prefs.edit().putString(KEY_SOUND_PACK, value).apply()
        }

    /**
     * Whether sounds are enabled.
     */
    var soundEnabled: Boolean
        get() = prefs.getBoolean(KEY_SOUND_ENABLED, true)
        set(value) {
            prefs.edit().putBoolean(KEY_SOUND_ENABLED, value).apply()
        }

    // ============================================
    // EPG Settings
    // ============================================

    /**
     * Last EPG refresh timestamp.
     */
    var epgLastRefresh: Long
        get() = prefs.getLong(KEY_EPG_LAST_REFRESH, 0L)
        set(value) {
            prefs.edit().putLong(KEY_EPG_LAST_REFRESH, value).apply()
        }

    // ============================================
    // Theme
    // ============================================

    /**
     * The app theme.
     */
    var theme: String
        get() = prefs.getString(KEY_THEME, THEME_SKY) ?: THEME_SKY
        set(value) {
            prefs.edit().putString(KEY_THEME, value).apply()
        }

    // ============================================
    // Favourites
    // ============================================

    /**
     * Get all favourite stream IDs.
     */
    fun getFavourites(): Set<Int> {
        // Ids are saved as strings because SharedPreferences only stores string sets. Entries that
        // don't parse are dropped on read.
        return prefs.getStringSet(KEY_FAVOURITES, emptySet())
            ?.mapNotNull { it.toIntOrNull() }
            ?.toSet() ?: emptySet()
    }

    /**
     * Add a stream to favourites.
     */
    fun addFavourite(streamId: Int) {
        // This works on a copy, then writes a fresh set. Adding an id already present leaves the
        // stored set unchanged.
        val favourites = getFavourites().toMutableSet()
        favourites.add(streamId)
        prefs.edit()
            .putStringSet(KEY_FAVOURITES, favourites.map { it.toString() }.toSet())
            .apply()
    }

    /**
     * Remove a stream from favourites.
     */
    fun removeFavourite(streamId: Int) {
        val favourites = getFavourites().toMutableSet()
        favourites.remove(streamId)
        prefs.edit()
            .putStringSet(KEY_FAVOURITES, favourites.map { it.toString() }.toSet())
            .apply()
    }

    /**
     * Check if a stream is in favourites.
     */
    fun isFavourite(streamId: Int): Boolean {
        return getFavourites().contains(streamId)
    }

    /**
     * Toggle favourite status.
     * Returns the new favourite status.
     */
    fun toggleFavourite(streamId: Int): Boolean {
        // The return value is the state after the toggle, not before.
        return if (isFavourite(streamId)) {
            removeFavourite(streamId)
            false
        } else {
            addFavourite(streamId)
            true
        }
    }

    // ============================================
    // Last Watched Channels
    // ============================================

    /**
     * Get last watched stream IDs (most recent first).
     */
    fun getLastWatched(): List<Int> {
        val stored = prefs.getString(KEY_LAST_WATCHED, "")
        return if (stored.isNullOrEmpty()) {
            emptyList()
        } else {
            // The list is stored as a comma-joined string so its order survives; a string set
            // would lose it. Pieces that are not numbers are dropped.
            stored.split(",").mapNotNull { it.toIntOrNull() }
        }
    }

    /**
     * Add a stream to last watched (moves to front if already exists).
     */
    fun addToLastWatched(streamId: Int) {
        // Watching 7 with [5,3,7] stored gives [7,5,3]. The list never grows past MAX_LAST_WATCHED
        // after this write.
        val lastWatched = getLastWatched().toMutableList()

        // Remove if already exists (will be re-added at front)
        lastWatched.remove(streamId)

        // Add to front
        lastWatched.add(0, streamId)

        // Keep only max items
        val trimmed = lastWatched.take(MAX_LAST_WATCHED)

        prefs.edit()
            .putString(KEY_LAST_WATCHED, trimmed.joinToString(","))
            .apply()
    }

    /**
     * Clear last watched list.
     */
    fun clearLastWatched() {
        prefs.edit()
            .remove(KEY_LAST_WATCHED)
            .apply()
    }

    // ============================================
    // Watch Progress
    // ============================================

    data class WatchProgress(
        val streamId: Int,
        val position: Long,
        val duration: Long,
        val timestamp: Long,     // When last watched (epoch millis)
        val contentType: String
    )

    /**
     * Load watch progress cache from SharedPreferences.
     */
    private fun loadWatchProgressCache() {
        if (watchProgressLoaded) return
        /**
         * The flag is set before reading, so a missing key or unreadable JSON is tried only once
         * per instance. Entries parsed before an exception stay in the cache.
         */
        watchProgressLoaded = true

        val json = prefs.getString(KEY_WATCH_PROGRESS, null) ?: return

        try {
            val jsonObj = JSONObject(json)
            for (key in jsonObj.keys()) {
                // Keys that are not integers are skipped rather than failing the whole load.
                val streamId = key.toIntOrNull() ?: continue
                val obj = jsonObj.getJSONObject(key)
                // Position and duration are required: getLong throws if either is absent, and the
                // catch below ends the loop for all remaining keys. A missing timestamp becomes
                // the load time, and a missing contentType becomes "vod".
                watchProgressCache[streamId] = WatchProgress(
                    streamId = streamId,
                    position = obj.getLong("position"),
                    duration = obj.getLong("duration"),
                    timestamp = obj.optLong("timestamp", System.currentTimeMillis()),
                    contentType = obj.optString("contentType", "vod")
                )
            }
        } catch (e: Exception) {
            // Ignore corrupted data
        }
    }

    /**
     * Save watch progress cache to SharedPreferences.
     */
    private fun saveWatchProgressCache() {
        try {
            val jsonObj = JSONObject()
            for ((streamId, progress) in watchProgressCache) {
                val obj = JSONObject()
                obj.put("position", progress.position)
                obj.put("duration", progress.duration)
                obj.put("timestamp", progress.timestamp)
                obj.put("contentType", progress.contentType)
                jsonObj.put(streamId.toString(), obj)
            }
            // The whole cache is written as one JSON object keyed by stream id text, e.g.
            // {"42":{"position":..,"duration":..,"timestamp":..,"contentType":..}}.
            prefs.edit().putString(KEY_WATCH_PROGRESS, jsonObj.toString()).apply()
        } catch (e: Exception) {
            // Ignore save errors
        }
    }

    /**
     * Save watch progress for content.
     */
    fun saveWatchProgress(streamId: Int, position: Long, duration: Long, contentType: String) {
        loadWatchProgressCache()
        // This replaces any earlier entry for the id and stamps it with the current time. Every
        // save rewrites the full JSON.
        watchProgressCache[streamId] = WatchProgress(
            streamId = streamId,
            position = position,
            duration = duration,
            timestamp = System.currentTimeMillis(),
            contentType = contentType
        )
        saveWatchProgressCache()
    }

    /**
     * Get watch progress for content.
     * Returns null if not found.
     */
    fun getWatchProgress(streamId: Int): WatchProgress? {
        loadWatchProgressCache()
        return watchProgressCache[streamId]
    }

    /**
     * Check if content is watched (90% or more complete).
     */
    fun isWatched(streamId: Int): Boolean {
        loadWatchProgressCache()
        val progress = watchProgressCache[streamId] ?: return false
        if (progress.duration <= 0) return false
        // This is integer percent, so it truncates. Position 5400000 of 6000000 gives 90 and
        // counts as watched, but 5399999 gives 89. The duration guard above prevents division by
        // zero.
        val percentWatched = (progress.position * 100) / progress.duration
        return percentWatched >= 90
    }

    /**
     * Clear watch progress for content.
     */
    fun clearWatchProgress(streamId: Int) {
        loadWatchProgressCache()
        watchProgressCache.remove(streamId)
        saveWatchProgressCache()
    }

    /**
     * Get all watched stream IDs (90% or more complete).
     */
    fun getWatchedIds(): Set<Int> {
        loadWatchProgressCache()
        // This uses the same 90% rule as isWatched, so change both together. Only entries with a
        // positive duration can qualify.
        return watchProgressCache.filter { (_, progress) ->
            if (progress.duration <= 0) false
            else (progress.position * 100) / progress.duration >= 90
        }.keys
    }

    // ============================================
    // Parental Controls
    // ============================================

    /**
     * Parental control PIN.
     */
    var parentalPin: String
        get() = prefs.getString(KEY_PARENTAL_PIN, DEFAULT_PIN) ?: DEFAULT_PIN
        set(value) {
            prefs.edit().putString(KEY_PARENTAL_PIN, value).apply()
        }

    /**
     * Verify PIN.
     */
    fun verifyPin(enteredPin: String): Boolean {
        // This is an exact, case-sensitive comparison. DEFAULT_PIN applies until a PIN has been
        // stored.
        return enteredPin == parentalPin
    }

    /**
     * Check if a category is adult content.
     * Matches category name against adult keywords (case-insensitive).
     */
    fun isAdultCategory(categoryName: String): Boolean {
        // Substring match on lowercased text, so "Mature Drama" or "Movies 18+" both count as
        // adult.
        val nameLower = categoryName.lowercase()
        val adultCategoryKeywords = listOf(
            "adult", "xxx", "18+", "+18", "porn", "erotic", "mature",
            "for adults", "adults only", "x-rated", "xrated"
        )
        return adultCategoryKeywords.any { keyword ->
            nameLower.contains(keyword)
        }
    }

    // ============================================
    // Sort Preferences
    // ============================================

    enum class SortOption(val displayName: String) {
        /**
         * Constant names are persisted by vodSort and seriesSort, so renaming one resets users who
         * chose it.
         */
        NEWEST_FIRST("Newest First"),
        OLDEST_FIRST("Oldest First"),
        A_TO_Z("A-Z"),
        Z_TO_A("Z-A"),
        HIGHEST_RATED("Highest Rated"),
        LOWEST_RATED("Lowest Rated")
    }

    var vodSort: SortOption
        get() {
            val value = prefs.getString(KEY_VOD_SORT, SortOption.NEWEST_FIRST.name)
            // The sort is stored by enum name. A missing or unrecognised name, such as one from a
            // renamed constant, falls back to NEWEST_FIRST.
            return try {
                SortOption.valueOf(value ?: SortOption.NEWEST_FIRST.name)
            } catch (e: Exception) {
                SortOption.NEWEST_FIRST
            }
        }
        set(value) {
            prefs.edit().putString(KEY_VOD_SORT, value.name).apply()
        }

    var seriesSort: SortOption
        get() {
            val value = prefs.getString(KEY_SERIES_SORT, SortOption.NEWEST_FIRST.name)
            return try {
                SortOption.valueOf(value ?: SortOption.NEWEST_FIRST.name)
            } catch (e: Exception) {
                SortOption.NEWEST_FIRST
            }
        }
        set(value) {
            prefs.edit().putString(KEY_SERIES_SORT, value.name).apply()
        }
}
