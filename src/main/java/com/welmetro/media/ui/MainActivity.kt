package com.welmetro.media.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.welmetro.media.compose.screens.LoginScreen
import com.welmetro.media.compose.screens.MainScreen
import com.welmetro.media.compose.screens.PlayerScreen
import com.welmetro.media.compose.screens.SeriesDetailScreen
import com.welmetro.media.compose.theme.PristinePlayerTheme
import com.welmetro.media.sync.ContentRefreshManager

/**
 * Main hub, opened by SplashActivity.
 * Without a saved username and password (iptv_prefs, written by LoginActivity) it opens
 * LoginActivity and finishes. Otherwise it hosts the Compose UI, switching between MainScreen,
 * the player, series detail and the Compose login.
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

        setContent {
            PristinePlayerTheme {
                MainHost()
            }
        }
    }
}

/** What MainHost shows; a player remembers the screen it was opened from, for Back. */
private sealed class HostScreen {
    object Main : HostScreen()
    object Login : HostScreen()
    data class SeriesDetail(val seriesId: Int) : HostScreen()
    data class Player(val url: String, val title: String, val contentType: String, val from: HostScreen) : HostScreen()
}

@Composable
private fun MainHost() {
    var screen by remember { mutableStateOf<HostScreen>(HostScreen.Main) }
    // Keeps MainScreen's saveable state (tab, categories) while another screen is shown.
    val stateHolder = rememberSaveableStateHolder()
    when (val current = screen) {
        HostScreen.Main -> stateHolder.SaveableStateProvider("main") {
            MainScreen(
                onNavigateToPlayer = { url, name, type -> screen = HostScreen.Player(url, name, type, HostScreen.Main) },
                onNavigateToSeriesDetail = { seriesId -> screen = HostScreen.SeriesDetail(seriesId) },
                onLogout = { screen = HostScreen.Login },
            )
        }
        is HostScreen.SeriesDetail -> {
            BackHandler { screen = HostScreen.Main }
            stateHolder.SaveableStateProvider("series-${current.seriesId}") {
                SeriesDetailScreen(
                    seriesId = current.seriesId,
                    onPlayEpisode = { url, name -> screen = HostScreen.Player(url, name, "series", current) },
                    onClose = { screen = HostScreen.Main },
                )
            }
        }
        is HostScreen.Player -> {
            BackHandler { screen = current.from }
            val refresh = ContentRefreshManager.getInstance(LocalContext.current)
            DisposableEffect(current) {
                refresh.setPlayerActive(true)
                onDispose { refresh.setPlayerActive(false) }
            }
            PlayerScreen(
                streamUrl = current.url,
                title = current.title,
                contentType = current.contentType,
                onClose = { screen = current.from },
            )
        }
        HostScreen.Login -> LoginScreen(onLoginSuccess = {
            stateHolder.removeState("main")
            screen = HostScreen.Main
        })
    }
}
