/*
 * A process-wide singleton that sends analytics events and a repeating heartbeat as JSON POSTs,
 * each on a new IO coroutine, ignoring any failure. Heartbeats are scheduled on the main looper:
 * startHeartbeat sends one at once, then posts a runnable that sends again and reposts itself
 * every five minutes while isRunning holds; stopHeartbeat clears the flag and removes the pending
 * callback. currentServiceId is shared state, set by startHeartbeat and trackLogin and read
 * whenever a payload is built, so each send carries the latest value. Every payload also carries a
 * device id generated once and kept in shared preferences.
 */
package com.welmetro.media.analytics

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welmetro.media.BuildConfig
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Analytics client that posts events and periodic heartbeats to the app's server
 * - 5-minute heartbeat interval
 */
class AnalyticsClient private constructor(private val context: Context) {
    
    companion object {
        private const val ANALYTICS_ENDPOINT = BuildConfig.ANALYTICS_ENDPOINT
        private const val HEARTBEAT_INTERVAL_MS = 5 * 60 * 1000L  // 5 minutes
        private const val TAG = "AnalyticsClient"
        
        @Volatile
        private var instance: AnalyticsClient? = null
        
        /**
         * Double-checked locking: the volatile field makes the stored instance visible to other
         * threads, and the second check inside the lock stops two threads from both constructing.
         * Only the application context is kept, and later calls ignore their context argument.
         */
        fun getInstance(context: Context): AnalyticsClient {
            return instance ?: synchronized(this) {
                instance ?: AnalyticsClient(context.applicationContext).also { instance = it }
            }
        }
    }
    
    /**
     * One client for all requests, with 10-second connect and read timeouts.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()
    
    /**
     * The heartbeat runnable runs on the main thread, but it only calls sendHeartbeat, which moves
     * the network work to an IO coroutine.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var heartbeatRunnable: Runnable? = null
    private var currentServiceId: String? = null
    
    // Device ID - persisted in shared preferences
    private val deviceId: String by lazy {
        // Runs on first access: a stored id is reused; otherwise a random UUID is saved with apply
        // and returned right away, before the write reaches disk.
        val prefs = context.getSharedPreferences("analytics_prefs", Context.MODE_PRIVATE)
        prefs.getString("device_id", null) ?: run {
            val newId = UUID.randomUUID().toString()
            prefs.edit().putString("device_id", newId).apply()
            newId
        }
    }
    
    private val appVersion: String
        get() = BuildConfig.VERSION_NAME
    
    /**
     * Start periodic heartbeat
     */
    fun startHeartbeat(serviceId: String?) {
        // A second start while running schedules nothing and its serviceId is ignored; stop first
        // to change the id this way.
        if (isRunning) return
        
        currentServiceId = serviceId
        isRunning = true
        
        // Send initial heartbeat
        sendHeartbeat()
        
        // Schedule periodic heartbeats
        heartbeatRunnable = object : Runnable {
            override fun run() {
                // Once stopHeartbeat clears the flag, the runnable neither sends nor reposts,
                // which ends the chain.
                if (isRunning) {
                    sendHeartbeat()
                    handler.postDelayed(this, HEARTBEAT_INTERVAL_MS)
                }
            }
        }
        // The first repeat comes one interval (300000 ms) after the immediate send above.
        handler.postDelayed(heartbeatRunnable!!, HEARTBEAT_INTERVAL_MS)
    }
    
    private var isRunning = false
    
    /**
     * Stop heartbeat
     */
    fun stopHeartbeat() {
        isRunning = false
        // Clearing the reference lets a later startHeartbeat build and post a fresh runnable.
        heartbeatRunnable?.let { handler.removeCallbacks(it) }
        heartbeatRunnable = null
    }
    
    private fun sendHeartbeat() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val json = JSONObject().apply {
                    // org.json removes a key whose value is null, so the serviceId field is left
                    // out until an id is known.
                    put("serviceId", currentServiceId)
                    put("deviceId", deviceId)
                    put("appVersion", appVersion)
                }
                
                val request = Request.Builder()
                    .url("$ANALYTICS_ENDPOINT/heartbeat")
                    .post(json.toString().toRequestBody("application/json".toMediaType()))
                    .build()
                
                // The response is only closed; the success flag is discarded and failed sends are
                // not retried.
                client.newCall(request).execute().use { response ->
                    response.isSuccessful
                }
            } catch (e: Exception) {
                // Analytics failures are ignored
            }
        }
    }
    
    /**
     * Track user event
     */
    fun trackEvent(eventType: String, data: Map<String, Any>? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val json = JSONObject().apply {
                    put("eventType", eventType)
                    put("serviceId", currentServiceId)
                    put("deviceId", deviceId)
                    put("appVersion", appVersion)
                    
                    data?.let {
                        // The map is converted into a nested JSON object under "data"; with no
                        // map, the key is absent.
                        put("data", JSONObject(it))
                    }
                }
                
                val request = Request.Builder()
                    .url("$ANALYTICS_ENDPOINT/event")
                    .post(json.toString().toRequestBody("application/json".toMediaType()))
                    .build()
                
                client.newCall(request).execute().use { response ->
                    response.isSuccessful
                }
            } catch (e: Exception) {
                // Analytics failures are ignored
            }
        }
    }
    
    // Convenience methods
    fun trackAppStart() = trackEvent("app_start")
    /**
     * Sets the id before sending, so this login event and every later heartbeat and event carry
     * it.
     */
    fun trackLogin(serviceId: String) {
        currentServiceId = serviceId
        trackEvent("login")
    }
    fun trackLoginFail(reason: String) = trackEvent("login_fail", mapOf("reason" to reason))
    fun trackChannelPlay(channelName: String) = trackEvent("channel_play", mapOf("channel" to channelName))
    fun trackVodPlay(title: String) = trackEvent("vod_play", mapOf("title" to title))
    fun trackError(error: String) = trackEvent("error", mapOf("error" to error))
}
