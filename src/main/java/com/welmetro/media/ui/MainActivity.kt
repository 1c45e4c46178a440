package com.welmetro.media.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.welmetro.media.sync.ContentRefreshManager

/**
 * Main hub, opened by SplashActivity.
 * Without a saved username and password (iptv_prefs, written by LoginActivity) it opens
 * LoginActivity and finishes.
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val prefs = getSharedPreferences("iptv_prefs", MODE_PRIVATE)
        val username = prefs.getString("username", "") ?: ""
        val password = prefs.getString("password", "") ?: ""
        if (username.isEmpty() || password.isEmpty()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }

        // The app's content is loaded from here on: keep it fresh in the background
        ContentRefreshManager.getInstance(this).startPeriodicRefresh()
    }
}
