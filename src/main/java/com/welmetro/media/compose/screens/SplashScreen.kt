/*
 * Shows a fading splash screen while it runs startup checks in a fixed order, then reports exactly
 * one SplashResult to the caller. A single LaunchedEffect verifies the app signature, fetches
 * remote config and, when a config is available, applies the kill-switch, maintenance and update
 * checks. The first check that fails sends a ShowDialog and stops the coroutine. If all checks
 * pass, finishSplash pads the wait to at least two seconds and picks main or login from saved
 * credentials. The effect sets statusText and showProgress, which decide what the Column draws.
 */
package com.welmetro.media.compose.screens

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.welmetro.media.R
import com.welmetro.media.compose.components.AppBackground
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.security.SecurityManager
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    onResult: (SplashResult) -> Unit
) {
    val context = LocalContext.current
    // Empty until the effect sets it. While it is empty, the Column hides both the status text and
    // its spacer.
    var statusText by remember { mutableStateOf("") }
    // Starts false so the first frame is transparent. Setting it true in the effect animates alpha
    // from 0 to 1 over 800 ms.
    var visible by remember { mutableStateOf(false) }
    var showProgress by remember { mutableStateOf(false) }

    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(durationMillis = 800),
        label = "fadeIn"
    )

    // Keyed on Unit, so it runs once when the screen enters composition and not on recomposition.
    // Each path ends after exactly one onResult call.
    LaunchedEffect(Unit) {
        visible = true
        // Captured before any checks so that signature and network time count toward the 2000 ms
        // minimum in finishSplash.
        val startTime = System.currentTimeMillis()

        // Security check
        statusText = "Verifying..."
        val securityManager = SecurityManager.getInstance(context)
        // On failure, the config fetch never starts and the progress indicator is never shown.
        if (!securityManager.verifyAppSignature()) {
            onResult(SplashResult.ShowDialog(
                "Security Error",
                "This app may have been modified. Please install from an official source."
            ))
            return@LaunchedEffect
        }

        // Fetch remote config
        statusText = "Checking for updates..."
        showProgress = true

        val configClient = RemoteConfigClient.getInstance(context)
        val result = configClient.fetchConfig()

        var configLoaded = false
        when (result) {
            is RemoteConfigClient.ConfigResult.Success -> {
                ConfigManager.initialize(result.config)
                configLoaded = true
            }
            is RemoteConfigClient.ConfigResult.Error -> {
                // For an Error with no cached config, configLoaded stays false. All three config
                // checks are then skipped, and the screen goes straight to navigation.
                if (result.cachedConfig != null) {
                    ConfigManager.initialize(result.cachedConfig)
                    configLoaded = true
                }
            }
            else -> {
                // Any other result type marks config as loaded without calling initialize, so the
                // checks read whatever ConfigManager already holds.
                configLoaded = true
            }
        }

        if (configLoaded) {
            // The order decides precedence: the kill switch wins over maintenance, and both win
            // over the update check.
            if (ConfigManager.isKillSwitchEnabled) {
                onResult(SplashResult.ShowDialog(
                    "App Unavailable",
                    "This app has been disabled. Please contact support."
                ))
                return@LaunchedEffect
            }

            // When no maintenance message is configured, the dialog falls back to a fixed text.
            if (ConfigManager.isMaintenanceMode) {
                onResult(SplashResult.ShowDialog(
                    "Maintenance",
                    ConfigManager.getMaintenanceMessage() ?: "Under maintenance."
                ))
                return@LaunchedEffect
            }

            if (ConfigManager.requiresUpdate(context)) {
                onResult(SplashResult.ShowDialog(
                    "Update Required",
                    "A new version is required. Please update."
                ))
                return@LaunchedEffect
            }
        }

        // Ensure minimum splash duration
        finishSplash(context, startTime, onResult)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AppBackground()

        Column(
            modifier = Modifier
                .fillMaxSize()
                .alpha(alpha),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Logo
            Image(
                painter = painterResource(id = R.mipmap.ic_launcher),
                contentDescription = null,
                modifier = Modifier.size(120.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Progress indicator
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color(0xFFE94560),
                    strokeWidth = 2.dp
                )
            }

            // Status text
            if (statusText.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = statusText,
                    color = Color.White.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Pads the remaining splash time and then chooses the destination. For example, if the checks took
 * 700 ms, it delays 1300 ms; at 2000 ms or more, it does not delay at all.
 */
private suspend fun finishSplash(context: android.content.Context, startTime: Long, onResult: (SplashResult) -> Unit) {
    val elapsed = System.currentTimeMillis() - startTime
    if (elapsed < 2000) {
        delay(2000 - elapsed)
    }

    val prefs = context.getSharedPreferences("iptv_prefs", android.content.Context.MODE_PRIVATE)
    // A missing key returns the "" default, and the elvis operator also maps null to "", so both
    // values are always non-null strings.
    val username = prefs.getString("username", "") ?: ""
    val password = prefs.getString("password", "") ?: ""

    // Both stored values must be non-empty to skip login; a saved username with an empty password
    // still leads to the login screen.
    if (username.isNotEmpty() && password.isNotEmpty()) {
        onResult(SplashResult.NavigateToMain)
    } else {
        onResult(SplashResult.NavigateToLogin)
    }
}
