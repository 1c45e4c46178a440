/*
 * Records uncaught exceptions as JSON crash reports in a file in the app's private files
 * directory, then uploads saved reports on a later start. install must run before anything else,
 * because it sets the context every other method reads. It then puts its own default handler in
 * front of the previous one and starts a background upload of pending reports. saveCrash and the
 * final file rewrite in sendPendingReports lock the same object, so a crash saved during an upload
 * is kept for the next start.
 */
package com.welmetro.media

import android.content.Context
import android.os.Build
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

object CrashReporter {

    private const val API_URL = BuildConfig.CRASH_API_URL
    private const val CRASH_FILE = "pending_crashes.json"

    // App key sent as X-App-Key header on every report.
    private const val APP_KEY = "YOUR_CRASH_APP_KEY"

    /**
     * Set only by install; until then any file or package access here throws, which saveCrash and
     * the upload thread catch and ignore.
     */
    private lateinit var appContext: Context

    fun install(context: Context) {
        appContext = context.applicationContext
        // Captured before it is replaced so each crash can still be passed on; when no handler was
        // set this is null and the ?. call skips forwarding.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            saveCrash(throwable)
            defaultHandler?.uncaughtException(thread, throwable)
        }

        sendPendingReports()
    }

    /**
     * Locks the CrashReporter object, the same monitor the upload thread takes for its rewrite, so
     * this read-append-write cannot interleave with it.
     */
    @Synchronized
    private fun saveCrash(throwable: Throwable) {
        try {
            val sw = StringWriter()
            throwable.printStackTrace(PrintWriter(sw))

            val report = JSONObject().apply {
                put("platform", "android")
                put("appVersion", appVersion())
                put("osVersion", "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
                put("deviceModel", "${Build.MANUFACTURER} ${Build.MODEL}")
                put("crashType", "exception")
                // A null message is printed as text, giving for example "IllegalStateException:
                // null"; the line is capped at 2000 characters.
                put("errorMessage", "${throwable::class.java.simpleName}: ${throwable.message}".take(2000))
                put("stackTrace", sw.toString().take(20000))
            }

            val file = File(appContext.filesDir, CRASH_FILE)
            val existing = if (file.exists()) {
                // An unreadable file is replaced by an empty array, dropping the older reports
                // rather than failing this save.
                try { JSONArray(file.readText()) } catch (_: Exception) { JSONArray() }
            } else {
                JSONArray()
            }

            existing.put(report)
            // The whole array is rewritten on every save, so the file grows with each unsent
            // crash.
            file.writeBytes(existing.toString().toByteArray())
        } catch (e: Exception) {
            // Fail silently — don't crash-loop inside the crash handler
        }
    }

    private fun sendPendingReports() {
        thread(isDaemon = true) {
            try {
                val file = File(appContext.filesDir, CRASH_FILE)
                if (!file.exists()) return@thread

                // Read without the lock, so this is a snapshot of the reports present at this
                // moment.
                val array = JSONArray(file.readText())
                if (array.length() == 0) return@thread

                for (i in 0 until array.length()) {
                    val report = array.getJSONObject(i)
                    val ok = sendReport(report)
                    // Stop at the first failure and keep the file for a later retry
                    if (!ok) {
                        return@thread
                    }
                }

                // Reached only when every report got a 201. Reports saved while these were sent
                // stay in the file for the next start.
                synchronized(this@CrashReporter) {
                    val now = JSONArray(file.readText())
                    // Drops the sent prefix and keeps only newer entries: with 3 sent and 5 now in
                    // the file, indices 3 and 4 are written back.
                    if (now.length() > array.length()) {
                        file.writeText(JSONArray((array.length() until now.length()).map { now.get(it) }).toString())
                    } else file.delete()
                }
            } catch (e: Exception) {
                // Fail silently
            }
        }
    }

    /**
     * Returns true only for HTTP 201, so a 200 also counts as a failure and stops the upload loop;
     * exceptions, including the 15-second timeouts, return false.
     */
    private fun sendReport(report: JSONObject): Boolean {
        return try {
            val url = URL(API_URL)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.setRequestProperty("X-App-Key", APP_KEY)
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.doOutput = true

            conn.outputStream.use { it.write(report.toString().toByteArray()) }

            val code = conn.responseCode
            conn.disconnect()
            code == 201
        } catch (e: Exception) {
            false
        }
    }

    private fun appVersion(): String {
        return try {
            val pm = appContext.packageManager
            val info = pm.getPackageInfo(appContext.packageName, 0)
            // versionName may be null, which is reported as "unknown".
            info.versionName ?: "unknown"
        } catch (_: Exception) {
            "unknown"
        }
    }
}
