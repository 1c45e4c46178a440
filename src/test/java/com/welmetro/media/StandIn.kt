package com.welmetro.media

import android.content.Context
import com.sun.net.httpserver.HttpServer
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.config.ConfigManager
import stubserver.StubServer
import java.io.File
import java.net.BindException

/** Test helper: the stand-in server of stubs/ in the test JVM, its demo login, fresh app singletons. */
object StandIn {
    const val PORT = 18080
    const val BASE_URL = "http://127.0.0.1:18080"
    const val USER = "demo"
    const val PASS = "demo"
    const val SERVICE_ID = "DEMO"

    private var server: HttpServer? = null

    fun start() {
        if (server != null) return
        try {
            server = StubServer.start(PORT, File(System.getProperty("user.dir"), "../stubs/data"))
        } catch (e: BindException) {
            // already serving from another Robolectric sandbox of this JVM
        }
    }

    /** Stores the demo login in iptv_prefs as LoginActivity does, and configures the panel client. */
    fun login(context: Context): XtreamClient {
        start()
        context.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE).edit()
            .putString("login_mode", "server_url")
            .putString("service_id", "")
            .putString("server_url", BASE_URL)
            .putString("username", USER)
            .putString("password", PASS)
            .commit()
        return XtreamClient.getInstance().apply {
            initPersistentCache(context)
            configure(BASE_URL, USER, PASS)
        }
    }

    /** Drops the app's singletons, which would otherwise outlive one test's application. */
    fun resetSingletons() {
        ConfigManager.reset()
        listOf(
            "api.XtreamClient", "api.FootballClient", "profile.ProfileManager", "util.SettingsManager",
            "util.SoundManager", "config.RemoteConfigClient", "sync.ContentRefreshManager",
            "analytics.AnalyticsClient", "security.SecurityManager", "update.AppUpdateManager"
        ).forEach { name ->
            val type = Class.forName("com.welmetro.media.$name")
            type.declaredFields.filter { it.name == "instance" || it.name == "cachedInstance" }.forEach {
                it.isAccessible = true
                it.set(null, null)
            }
        }
    }
}
