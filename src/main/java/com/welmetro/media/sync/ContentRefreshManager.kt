package com.welmetro.media.sync

import android.content.Context
import android.content.SharedPreferences
import com.welmetro.media.api.XtreamClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Manages automatic background refresh of channels, EPG, and VOD.
 * 
 * Features:
 * - Periodic background refresh
 * - Pause during playback (doesn't interrupt video)
 * - Forced immediate refresh on demand
 */
class ContentRefreshManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "ContentRefreshManager"
        private const val PREFS_NAME = "content_refresh"
        private const val KEY_LAST_CHANNEL_REFRESH = "last_channel_refresh"
        private const val KEY_LAST_EPG_REFRESH = "last_epg_refresh"
        private const val KEY_LAST_VOD_REFRESH = "last_vod_refresh"
        
        // Refresh intervals
        const val CHANNEL_REFRESH_INTERVAL_MS = 30 * 60 * 1000L  // 30 minutes
        const val EPG_REFRESH_INTERVAL_MS = 6 * 60 * 60 * 1000L  // 6 hours
        const val VOD_REFRESH_INTERVAL_MS = 60 * 60 * 1000L      // 1 hour
        
        // Short check interval for the refresh loop
        private const val CHECK_INTERVAL_MS = 5 * 60 * 1000L  // Check every 5 minutes
        private const val INITIAL_DELAY_MS = 30 * 1000L       // 30 seconds after start
        
        @Volatile
        private var instance: ContentRefreshManager? = null
        
        fun getInstance(context: Context): ContentRefreshManager {
            // The second check inside the lock stops two racing threads from each creating an
            // instance.
            return instance ?: synchronized(this) {
                // The application context keeps this singleton from holding an Activity.
                instance ?: ContentRefreshManager(context.applicationContext).also { instance = it }
            }
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val client = XtreamClient.getInstance()
    /**
     * SupervisorJob keeps one failed refresh coroutine from cancelling the scope and the periodic
     * loop.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    private var refreshJob: Job? = null
    private var isPlayerActive = false
    private var listener: RefreshListener? = null

    interface RefreshListener {
        fun onChannelsRefreshed(count: Int)
        fun onEpgRefreshed(count: Int)
        fun onVodRefreshed(count: Int)
        fun onRefreshError(error: String)
        fun onRefreshStateChanged(state: RefreshState)
    }

    enum class RefreshState {
        IDLE,
        REFRESHING_CHANNELS,
        REFRESHING_EPG,
        REFRESHING_VOD
    }

    var currentState = RefreshState.IDLE
        private set

    /**
     * Set listener for refresh events
     */
    fun setRefreshListener(listener: RefreshListener?) {
        this.listener = listener
    }

    /**
     * Set player active state - pause refresh during video playback
     */
    fun setPlayerActive(active: Boolean) {
        val wasActive = isPlayerActive
        isPlayerActive = active
        // Only a true-to-false change triggers a catch-up cycle; repeated false calls do nothing.
        if (wasActive && !active) {
            // Player just stopped, check if we need to refresh
            scope.launch {
                delay(2000) // Small delay after player stops
                // Not forced, so only overdue types refresh, and nothing runs if playback
                // restarted within the 2 seconds.
                performRefreshCycle()
            }
        }
    }

    /**
     * Start periodic refresh
     */
    fun startPeriodicRefresh() {
        // Cancels any earlier loop so repeated starts never run two loops at once.
        stopPeriodicRefresh()
        
        refreshJob = scope.launch {
            // Initial delay
            delay(INITIAL_DELAY_MS)

            while (isActive) {
                performRefreshCycle()
                // Intervals are checked only every 5 minutes, so a refresh can run up to 5 minutes
                // after it falls due.
                delay(CHECK_INTERVAL_MS)
            }
        }
    }

    /**
     * Stop periodic refresh
     */
    fun stopPeriodicRefresh() {
        refreshJob?.cancel()
        refreshJob = null
    }

    /**
     * Force immediate refresh
     */
    fun refreshNow() {
        scope.launch {
            performRefreshCycle(force = true)
        }
    }

    /**
     * Perform the actual refresh cycle - checks what needs update
     */
    private suspend fun performRefreshCycle(force: Boolean = false) {
        // Don't refresh during playback
        if (isPlayerActive) return
        
        // Check if client is configured
        if (!client.isConfigured) return

        try {
            // Check and refresh channels (every 30 min)
            if (force || shouldRefreshChannels()) {
                refreshChannels()
                delay(5000) // Small delay between refresh types
            }

            // Check if we should pause (player started during refresh)
            if (isPlayerActive && !force) return

            // Check and refresh EPG (every 6 hours)
            if (force || shouldRefreshEpg()) {
                // A forced cycle skips the mid-cycle return above, but each type still checks
                // playback, so playback starting mid-cycle skips the remaining types even when
                // forced.
                if (!isPlayerActive) {
                    refreshEpg()
                    delay(5000)
                }
            }

            // Check and refresh VOD (every hour)
            if (force || shouldRefreshVod()) {
                if (!isPlayerActive) {
                    refreshVod()
                }
            }

        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                listener?.onRefreshError(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Refresh channel list
     */
    private suspend fun refreshChannels() {
        if (isPlayerActive) return

        updateState(RefreshState.REFRESHING_CHANNELS)

        try {
            val result = client.loadAllLiveChannels()
            
            // The timestamp is saved only on success, so a failed load stays overdue and is
            // retried on the next 5-minute check; a failed Result is not passed to the listener.
            result.onSuccess { channels ->
                saveLastRefreshTime(KEY_LAST_CHANNEL_REFRESH)
                
                withContext(Dispatchers.Main) {
                    listener?.onChannelsRefreshed(channels.size)
                }
            }

        } finally {
            // Runs even if loading throws, so the state never stays stuck on refreshing.
            updateState(RefreshState.IDLE)
        }
    }

    /**
     * Refresh EPG data
     */
    private suspend fun refreshEpg() {
        if (isPlayerActive) return

        val channels = client.getAllCachedChannels()
        // With no cached channels the EPG timestamp is not saved, so EPG stays due on every check.
        if (channels.isEmpty()) return

        updateState(RefreshState.REFRESHING_EPG)

        try {
            // Limit to the first 100 cached channels
            val channelsToRefresh = channels.take(100)
            
            client.getEpgForChannels(channelsToRefresh, 6) { _, _ -> }

            saveLastRefreshTime(KEY_LAST_EPG_REFRESH)
            
            withContext(Dispatchers.Main) {
                // Reports the number of channels requested, not the number fetched: 250 cached
                // channels report 100.
                listener?.onEpgRefreshed(channelsToRefresh.size)
            }

        } catch (e: Exception) {
            // EPG failures are not reported; the state is reset below
        } finally {
            updateState(RefreshState.IDLE)
        }
    }

    /**
     * Refresh VOD content
     */
    private suspend fun refreshVod() {
        if (isPlayerActive) return

        updateState(RefreshState.REFRESHING_VOD)

        try {
            // Load VOD categories
            val categoriesResult = client.getVodCategories()
            
            categoriesResult.onSuccess { categories ->
                saveLastRefreshTime(KEY_LAST_VOD_REFRESH)
                
                withContext(Dispatchers.Main) {
                    listener?.onVodRefreshed(categories.size)
                }
            }

        } finally {
            updateState(RefreshState.IDLE)
        }
    }

    private fun shouldRefreshChannels(): Boolean {
        // A default of 0 makes a type that was never refreshed overdue on its first check.
        val lastRefresh = prefs.getLong(KEY_LAST_CHANNEL_REFRESH, 0)
        val elapsed = System.currentTimeMillis() - lastRefresh
        // Strict comparison, so exactly 30 minutes elapsed is not yet due; a clock set backwards
        // gives a negative elapsed value, which is not due.
        val shouldRefresh = elapsed > CHANNEL_REFRESH_INTERVAL_MS
        
        return shouldRefresh
    }

    private fun shouldRefreshEpg(): Boolean {
        val lastRefresh = prefs.getLong(KEY_LAST_EPG_REFRESH, 0)
        val elapsed = System.currentTimeMillis() - lastRefresh
        val shouldRefresh = elapsed > EPG_REFRESH_INTERVAL_MS
        
        return shouldRefresh
    }

    private fun shouldRefreshVod(): Boolean {
        val lastRefresh = prefs.getLong(KEY_LAST_VOD_REFRESH, 0)
        val elapsed = System.currentTimeMillis() - lastRefresh
        val shouldRefresh = elapsed > VOD_REFRESH_INTERVAL_MS
        
        return shouldRefresh
    }

    private fun saveLastRefreshTime(key: String) {
        // apply writes to disk asynchronously, but later getLong calls see the new value at once.
        prefs.edit().putLong(key, System.currentTimeMillis()).apply()
    }

    private suspend fun updateState(state: RefreshState) {
        currentState = state
        // Listener callbacks always run on the main thread, while currentState is set from the IO
        // thread.
        withContext(Dispatchers.Main) {
            listener?.onRefreshStateChanged(state)
        }
    }

    /**
     * Check if currently refreshing
     */
    fun isRefreshing(): Boolean = currentState != RefreshState.IDLE

    /**
     * Cleanup
     */
    fun destroy() {
        stopPeriodicRefresh()
        scope.cancel()
        // Clearing the instance lets getInstance build a new manager, since this scope can no
        // longer launch.
        instance = null
    }
}
