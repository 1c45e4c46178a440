/*
 * Loads a remote configuration object from an HTTP endpoint and keeps the last good copy in
 * private shared preferences with the time it was saved. A single instance per process is built
 * from the application context, and fetchConfig runs all of its work on the IO dispatcher.
 * fetchConfig serves a fresh cached copy, otherwise tries the network and saves any result. If the
 * network fails, it falls back to whatever copy is cached, stale or not. Results come back as
 * ConfigResult, so callers can tell a network result, a cached one and a total failure apart.
 */
package com.welmetro.media.config

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.welmetro.media.BuildConfig
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches remote configuration over HTTP and caches it in shared preferences.
 */
class RemoteConfigClient private constructor(private val context: Context) {

    companion object {
        private const val TAG = "RemoteConfigClient"

        private const val CONFIG_ENDPOINT = BuildConfig.CONFIG_ENDPOINT
        private const val CACHE_DURATION_MS = 60 * 60 * 1000L // 1 hour cache
        private const val PREFS_NAME = "remote_config_cache"
        private const val KEY_CACHED_CONFIG = "cached_config"
        private const val KEY_CACHE_TIMESTAMP = "cache_timestamp"

        @Volatile
        private var instance: RemoteConfigClient? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second null check inside synchronized stops two threads from both building one.
         */
        fun getInstance(context: Context): RemoteConfigClient {
            return instance ?: synchronized(this) {
                instance ?: RemoteConfigClient(context.applicationContext).also { instance = it }
            }
        }
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        // Bounds the whole blocking call, which the coroutine timeout can't cancel.
        .callTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * Error can still carry a usable config, so callers should check cachedConfig before treating
     * an Error as having no data.
     */
    sealed class ConfigResult {
        data class Success(val config: RemoteConfig, val fromCache: Boolean) : ConfigResult()
        data class Error(val message: String, val cachedConfig: RemoteConfig?) : ConfigResult()
    }

    /**
     * Fetch remote config, preferring cache unless stale or force refresh requested
     */
    suspend fun fetchConfig(forceRefresh: Boolean = false): ConfigResult = withContext(Dispatchers.IO) {
        // Check cache first unless forcing refresh
        if (!forceRefresh) {
            // A cache that is missing or fails to parse reads as null here, so it falls through to
            // the network just like a stale one.
            val cached = getCachedConfig()
            if (cached != null && !isCacheStale()) {
                return@withContext ConfigResult.Success(cached, fromCache = true)
            }
        }

        // Attempt network fetch
        val config = withTimeoutOrNull(15000) {
            fetchFromNetwork()
        }
        if (config != null) {
            // Saving stamps the current time, so the one-hour freshness window restarts from this
            // fetch.
            saveToCache(config)
            return@withContext ConfigResult.Success(config, fromCache = false)
        }

        // Network failed - return cache if available
        val cached = getCachedConfig()
        if (cached != null) {
            return@withContext ConfigResult.Error(
                message = "Network unavailable, using cached config",
                cachedConfig = cached
            )
        }

        return@withContext ConfigResult.Error(
            message = "Unable to fetch config and no cache available",
            cachedConfig = null
        )
    }

    /**
     * Fetch config from remote endpoint; returns null on any failure
     */
    private fun fetchFromNetwork(): RemoteConfig? {
        return try {
            val request = Request.Builder()
                .url(CONFIG_ENDPOINT)
                .addHeader("User-Agent", "PristinePlayer/${getAppVersion()}")
                .addHeader("X-App-Version", getAppVersion())
                .addHeader("X-App-Version-Code", getAppVersionCode().toString())
                .build()

            // use closes the response on every path. A non-success status, a missing body or any
            // thrown exception all end as null.
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body?.string() ?: return null
                    gson.fromJson(body, RemoteConfig::class.java)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun getAppVersion(): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        } catch (e: Exception) {
            "unknown"
        }
    }

    private fun getAppVersionCode(): Int {
        return try {
            val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28 the long version code is read and narrowed to Int, while older releases
            // use the deprecated int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pkg.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                pkg.versionCode
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun getCachedConfig(): RemoteConfig? {
        // A missing key returns null without calling Gson.
        val json = prefs.getString(KEY_CACHED_CONFIG, null) ?: return null
        return try {
            gson.fromJson(json, RemoteConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun saveToCache(config: RemoteConfig) {
        val json = gson.toJson(config)
        // Config and timestamp go through one editor, so they are committed together; apply writes
        // to disk in the background.
        prefs.edit()
            .putString(KEY_CACHED_CONFIG, json)
            .putLong(KEY_CACHE_TIMESTAMP, System.currentTimeMillis())
            .apply()
    }

    private fun isCacheStale(): Boolean {
        // With no saved timestamp the default 0 makes the difference huge, so the cache counts as
        // stale. With a save at time T, T plus 3,600,000 ms is still fresh, because the check is
        // strictly greater than, and T plus 3,600,001 ms is stale.
        val timestamp = prefs.getLong(KEY_CACHE_TIMESTAMP, 0L)
        return System.currentTimeMillis() - timestamp > CACHE_DURATION_MS
    }

    /**
     * Clear the cached config
     */
    fun clearCache() {
        // Clearing removes every key in this preferences file, both config and timestamp, so the
        // next fetchConfig call goes to the network.
        prefs.edit().clear().apply()
    }
}
