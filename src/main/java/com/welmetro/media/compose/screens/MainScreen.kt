/*
 * Hosts the app's home screen. One saveable selectedTab decides which browse, search, scores or
 * settings screen fills the content area. Below 600 dp of width the layout shows a bottom
 * NavigationBar, otherwise a top pill tab bar, and both write that same state. On first
 * composition autoAuthenticate loads the remote config into ConfigManager, works out a server URL
 * from the stored login preferences and authenticates the shared XtreamClient; until it returns, a
 * spinner stands in for every tab. Playback and series detail leave through the three callbacks,
 * with stream URLs built by the Channel.url and Movie.url extensions at the end.
 */
package com.welmetro.media.compose.screens

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.components.AppBackground
import com.welmetro.media.compose.navigation.Tab
import com.welmetro.media.compose.theme.ThemeManager
import com.welmetro.media.compose.theme.themeColors
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.model.Channel
import com.welmetro.media.model.Movie

/**
 * Main screen.
 * Responsive: phone gets bottom NavigationBar, TV/tablet gets top tab bar.
 */
@Composable
fun MainScreen(
    onNavigateToPlayer: (String, String, String) -> Unit,
    onNavigateToSeriesDetail: (Int) -> Unit,
    onLogout: () -> Unit,
) {
    val context = LocalContext.current
    // Tab is an enum, so rememberSaveable keeps the selection across configuration changes; the
    // other flags here use plain remember and start over when the screen is recreated.
    var selectedTab by rememberSaveable { mutableStateOf(Tab.Live) }
    // Turns true once autoAuthenticate returns, whether or not it got as far as authenticating,
    // because that function returns early when credentials or a server URL are missing.
    var authReady by remember { mutableStateOf(false) }
    var showExitDialog by remember { mutableStateOf(false) }
    // Held as a MutableState object, not a delegate, so the top bar's focus callback can write it
    // and the BackHandler lambda reads its current value.
    val tabBarFocused = remember { mutableStateOf(false) }
    // Only the wide layout attaches this requester, to the top tab bar.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so authentication runs once each time MainScreen enters composition, not on
    // every tab switch.
    LaunchedEffect(Unit) {
        autoAuthenticate(context)
        authReady = true
    }

    BackHandler {
        // The first press from content moves focus up to the tab bar; a second press while the bar
        // holds focus opens the exit dialog.
        if (tabBarFocused.value) {
            showExitDialog = true
        } else {
            // In content area — pull focus to tab bar via the FocusRequester.
            // If this fails (e.g. focus is in a different branch), fall back to dialog.
            try {
                // On the compact layout no node carries this requester, so Compose throws here and
                // the catch opens the dialog directly, which makes one back press enough on
                // phones.
                focusRequester.requestFocus()
            } catch (_: Exception) {
                showExitDialog = true
            }
        }
    }

    // Quit app confirmation
    if (showExitDialog) {
        // Dismissing or pressing Cancel only hides the dialog; Exit finishes the hosting Activity
        // and does nothing when the context is not an Activity.
        AlertDialog(
            onDismissRequest = { showExitDialog = false },
            title = exitDialogTitle,
            text = exitDialogText,
            confirmButton = {
                Button(onClick = {
                    if (context is android.app.Activity) context.finish()
                }, content = exitButtonLabel)
            },
            dismissButton = {
                Button(onClick = { showExitDialog = false }, content = cancelButtonLabel)
            },
            containerColor = Color(0xFF1A1B2E),
            titleContentColor = Color.White,
            textContentColor = Color.White.copy(alpha = 0.7f),
        )
    }

    // Shared tab content
    val tabContent: @Composable () -> Unit = {
        if (!authReady) {
            // Every tab shows this spinner while authReady is false, so no browse screen is
            // composed before autoAuthenticate has configured XtreamClient.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color(0xFFE94560), strokeWidth = 2.dp, modifier = Modifier.size(32.dp))
            }
        } else {
            // Each branch is composed only while its tab is selected, so switching away drops that
            // screen's remembered state.
            when (selectedTab) {
                // The third argument tells the player the content kind, "live" or "vod".
                Tab.Live -> LiveBrowseScreen(onPlayLiveChannel = { stream -> onNavigateToPlayer(stream.url, stream.name, "live") })
                Tab.Movies -> VodBrowseScreen(onMovieClick = { movie -> onNavigateToPlayer(movie.url, movie.name, "vod") })
                // Series are not played from here; the series id goes to the detail route, where
                // an episode is chosen.
                Tab.Series -> SeriesBrowseScreen(onSeriesClick = { series -> onNavigateToSeriesDetail(series.seriesId) })
                Tab.Search -> SearchScreen(
                    onPlayMovie = { movie -> onNavigateToPlayer(movie.url, movie.name, "vod") },
                    onPlayLiveChannel = { stream -> onNavigateToPlayer(stream.url, stream.name, "live") },
                    onNavigateToSeries = { seriesId -> onNavigateToSeriesDetail(seriesId) },
                )
                Tab.Scores -> ScoresScreen()
                // Logout is handed straight through; SettingsScreen clears the stored preferences
                // before calling it.
                Tab.Settings -> SettingsScreen(onLogout = onLogout)
            }
        }
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The split follows window width, not device type: a 411 dp wide phone gets the bottom
        // bar, while a 600 dp tablet window or a 960 dp TV gets the top bar.
        val isCompact = maxWidth < 600.dp

        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Drawn first inside the Box so the tab bars and content paint over it.
            AppBackground()

            if (isCompact) {
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // weight(1f) gives the content all the height left after the bottom bar is
                    // measured, which keeps the bar pinned to the bottom edge.
                    Box(Modifier.weight(1f)) { tabContent() }
                    BottomNavBar(selectedTab) { selectedTab = it }
                }
            } else {
                Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Only this layout reports focus, so tabBarFocused can become true only on
                    // wide screens.
                    TopTabBar(selectedTab, { selectedTab = it }, focusRequester, onFocusChanged = { focused -> tabBarFocused.value = focused })
                    Box(Modifier.weight(1f)) { tabContent() }
                }
            }
        }
    }
}

/**
 * Compact bottom nav for phones.
 * "More" opens a dropdown with Scores and Settings.
 */
@Composable
private fun BottomNavBar(tab: Tab, onTabSelected: (Tab) -> Unit) {
    // Theme colours are computed once, when the bar first composes, and are not recomputed on
    // later recompositions.
    val context = LocalContext.current
    val themeColors = remember { themeColors(ThemeManager.getInstance(context).currentTheme) }
    // The tint swaps in white when this primary's luminance is under 0.15: a primary at 0.05 gives
    // a white tint, one at 0.3 is used as it is.
    val themeColor = themeColors.primary
    // Keep white tint for dark themes (Terminal)
    val tint = if (themeColor.luminance() < 0.15f) Color.White else themeColor

    // Map current tab to bottom nav tab — Scores/Settings map to "More"
    val selectedBottomTab = when (tab) {
        Tab.Live -> BottomTab.Live
        Tab.Movies -> BottomTab.Movies
        Tab.Series -> BottomTab.Series
        Tab.Search -> BottomTab.Search
        // Scores and Settings have no slot of their own, so either one lights up the More item.
        Tab.Scores, Tab.Settings -> BottomTab.More
    }

    // Local to the bar, so the menu closes whenever the bar leaves composition, for example when
    // the layout switches to the wide form.
    var showMoreMenu by remember { mutableStateOf(false) }

    Box {
        NavigationBar(
            containerColor = Color(0xFF0A0B10).copy(alpha = 0.95f),
            contentColor = Color.White,
        ) {
            // BottomTab.entries yields five items in declaration order: Live, Movies, Series,
            // Search, More.
            BottomTab.entries.forEach { bottomTab ->
                val selected = selectedBottomTab == bottomTab
                NavigationBarItem(
                    selected = selected,
                    onClick = {
                        if (bottomTab == BottomTab.More) {
                            // More only opens the menu and leaves selectedTab untouched; its tab
                            // field is never passed to onTabSelected here.
                            showMoreMenu = true
                        } else {
                            // Any other item closes a menu left open before it switches tab.
                            showMoreMenu = false
                            onTabSelected(bottomTab.tab)
                        }
                    },
                    icon = { Icon(bottomTab.icon, bottomTab.label, modifier = Modifier.size(22.dp)) },
                    label = { Text(bottomTab.label, fontSize = 11.sp) },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = tint,
                        selectedTextColor = tint,
                        indicatorColor = tint.copy(alpha = 0.15f),
                        unselectedIconColor = Color.White.copy(alpha = 0.4f),
                        unselectedTextColor = Color.White.copy(alpha = 0.4f),
                    ),
                )
            }
        }

        // "More" dropdown
        if (showMoreMenu) {
            // Composed only while showMoreMenu is true, so expanded is always true here; the menu
            // anchors to the Box around the NavigationBar.
            DropdownMenu(
                expanded = true,
                onDismissRequest = { showMoreMenu = false },
                modifier = Modifier.background(Color(0xFF1A1B2E), RectangleShape),
            ) {
                // Each menu item closes the menu before switching, so the menu is gone when Scores
                // or Settings appears.
                DropdownMenuItem(
                    text = scoresLabel,
                    onClick = { showMoreMenu = false; onTabSelected(Tab.Scores) },
                    leadingIcon = scoresIcon,
                )
                DropdownMenuItem(
                    text = settingsLabel,
                    onClick = { showMoreMenu = false; onTabSelected(Tab.Settings) },
                    leadingIcon = settingsIcon,
                )
            }
        }
    }
}

/** Top tab bar for TV/tablet with pill tabs */
@Composable
private fun TopTabBar(tab: Tab, onTabSelected: (Tab) -> Unit, focusRequester: FocusRequester = remember { FocusRequester() }, onFocusChanged: (Boolean) -> Unit = {}) {
    // The requester and focus listener sit on the bar container, and hasFocus is true while the
    // container or any pill inside it holds focus, so MainScreen sees the bar as focused whichever
    // pill is focused.
    val barModifier = Modifier
        .fillMaxWidth()
        .background(Color(0xFF0A0B10).copy(alpha = 0.6f), RectangleShape)
        .padding(horizontal = 16.dp, vertical = 8.dp)
        .focusRequester(focusRequester)
        .onFocusChanged { onFocusChanged(it.hasFocus) }
    Box(barModifier, contentAlignment = Alignment.Center) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unlike the bottom bar, every Tab entry gets its own pill, Scores and Settings
            // included.
            Tab.entries.forEach { tabItem ->
                val selected = tab == tabItem
                // No onFocusChanged is passed, so each item's own focus report goes to its default
                // empty lambda; MainScreen is fed by the bar-level listener instead.
                TopTabItem(tabItem, selected, onClick = { onTabSelected(tabItem) })
            }
        }
    }
}

/**
 * Draws one pill whose colours follow focus first and selection second, with a short scale
 * animation while focused.
 */
@Composable
private fun TopTabItem(tab: Tab, isSelected: Boolean, onClick: () -> Unit, onFocusChanged: (Boolean) -> Unit = {}) {
    val context = LocalContext.current
    // Colours come from the theme current at first composition; further down, a primary with
    // luminance above 0.4, say 0.6, gets dark focused text and icon, while one at 0.2 keeps white.
    val colors = remember { themeColors(ThemeManager.getInstance(context).currentTheme) }
    // Dark content on light accent colors for contrast
    val focusedContentColor = if (colors.primary.luminance() > 0.4f) Color(0xFF0A0B10) else Color.White

    // Track focus for D-pad — report focus state to MainScreen for BackHandler
    val interactionSrc = remember { MutableInteractionSource() }
    // The same interaction source is given to focusable and to the Surface, so focus from either
    // reaches isFocused.
    val isFocused by interactionSrc.collectIsFocusedAsState()
    // Keyed on isFocused, so the callback fires on each focus change and once with false on first
    // composition.
    LaunchedEffect(isFocused) { onFocusChanged(isFocused) }
    // Bold text marks a pill that is selected or focused, so a focused but unselected pill also
    // looks active.
    val active = isSelected || isFocused
    // Focus grows the pill to 108 percent and animates it back to 1 when focus leaves.
    val scale by animateFloatAsState(if (isFocused) 1.08f else 1f, label = "tabScale")

    val itemModifier = Modifier
        .scale(scale)
        .focusable(interactionSource = interactionSrc)

    Surface(
        onClick = onClick,
        modifier = itemModifier,
        shape = RoundedCornerShape(20.dp),
        color = when {
            // Focus wins over selection: a selected pill that is also focused takes the primary
            // tint at 0.4 alpha, not the white wash.
            isFocused -> colors.primary.copy(alpha = 0.4f)
            isSelected -> Color.White.copy(alpha = 0.1f)
            else -> Color.Transparent
        },
        border = when {
            // The border follows the same order, and an idle pill has none.
            isFocused -> BorderStroke(1.dp, colors.primary.copy(alpha = 0.6f))
            isSelected -> BorderStroke(0.5.dp, Color.White.copy(alpha = 0.15f))
            else -> null
        },
        interactionSource = interactionSrc,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon and label share one colour rule: the focused content colour, white when
            // selected, white at 0.4 alpha otherwise.
            Icon(
                tab.icon, tab.label,
                modifier = Modifier.size(18.dp),
                tint = if (isFocused) focusedContentColor else if (isSelected) Color.White else Color.White.copy(alpha = 0.4f),
            )
            Text(
                tab.label,
                color = if (isFocused) focusedContentColor else if (isSelected) Color.White else Color.White.copy(alpha = 0.4f),
                fontSize = 13.sp,
                fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
            )
        }
    }
}

/**
 * Runs the startup login from stored preferences. It loads the remote config, works out a server
 * URL, then configures and authenticates the shared XtreamClient. It returns early without
 * authenticating when no server URL can be resolved or when the username is empty.
 */
private suspend fun autoAuthenticate(context: android.content.Context) {
    // The same preferences file and keys that SettingsScreen shows and clears on logout.
    val prefs = context.getSharedPreferences("iptv_prefs", android.content.Context.MODE_PRIVATE)
    val username = prefs.getString("username", "") ?: ""
    val password = prefs.getString("password", "") ?: ""
    val loginMode = prefs.getString("login_mode", "service_id") ?: "service_id"
    val serviceId = prefs.getString("service_id", "") ?: ""
    var serverUrl = prefs.getString("server_url", "") ?: ""

    // Config is loaded first because the service id lookup below reads ConfigManager; on an error
    // the cached config is used if there is one, otherwise ConfigManager is not initialized by
    // this call.
    val configClient = RemoteConfigClient.getInstance(context)
    val configResult = configClient.fetchConfig()
    when (configResult) {
        is RemoteConfigClient.ConfigResult.Success -> ConfigManager.initialize(configResult.config)
        is RemoteConfigClient.ConfigResult.Error -> configResult.cachedConfig?.let { ConfigManager.initialize(it) }
    }

    // A stored URL is used directly only in "server_url" mode with a non-empty URL; every other
    // case resolves the URL from the service id. For example, login_mode "service_id" with
    // service_id "abc" asks ConfigManager for abc's URL and returns if it has none, and
    // "server_url" mode with an empty URL falls to the same lookup.
    if (loginMode != "server_url" || serverUrl.isEmpty()) {
        if (serviceId.isNotEmpty()) {
            serverUrl = ConfigManager.getServerUrlForServiceId(serviceId) ?: return
        } else {
            return
        }
    }

    // Checked after the config fetch, so the config is loaded even when no login is stored.
    if (username.isEmpty()) return

    val client = XtreamClient.getInstance()
    // The cache is prepared on the singleton before configure sets its server and credentials; the
    // resolved URL fills both URL parameters.
    client.initPersistentCache(context)
    client.configure(serverUrl, username, password, serverUrl)
    // The Result is not inspected; MainScreen clears its spinner whether this succeeds or fails.
    client.authenticate()
}

/** The bottom bar's slots: the first four tabs, then More for Scores and Settings. */
private enum class BottomTab(val tab: Tab, val icon: ImageVector, val label: String) {
    Live(Tab.Live, Tab.Live.icon, Tab.Live.label),
    Movies(Tab.Movies, Tab.Movies.icon, Tab.Movies.label),
    Series(Tab.Series, Tab.Series.icon, Tab.Series.label),
    Search(Tab.Search, Tab.Search.icon, Tab.Search.label),
    /**
     * More's tab field holds Tab.Scores, but BottomNavBar never selects a tab through it; a click
     * on More opens the menu.
     */
    More(Tab.Scores, Icons.Filled.MoreHoriz, "More"),
}

/** The panel's stream URLs handed to the player. */
private val Channel.url: String get() = XtreamClient.getInstance().getLiveStreamUrl(streamId)
/**
 * A null or empty container extension falls back to "mp4": "mkv" is passed through, while "" or
 * null passes "mp4".
 */
private val Movie.url: String get() = XtreamClient.getInstance().getVodStreamUrl(streamId, containerExtension?.takeIf { it.isNotEmpty() } ?: "mp4")

/**
 * These slot lambdas live at top level, so each is one instance, passed unchanged on every
 * recomposition.
 */
private val settingsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Settings,
        contentDescription = null,
        tint = Color.White.copy(alpha = 0.7f),
    )
}

private val settingsLabel: @Composable () -> Unit = {
    Text("Settings", color = Color.White)
}

private val scoresIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.SportsSoccer,
        contentDescription = null,
        tint = Color.White.copy(alpha = 0.7f),
    )
}

private val scoresLabel: @Composable () -> Unit = {
    Text("Scores", color = Color.White)
}

private val exitDialogText: @Composable () -> Unit = {
    Text("Are you sure you want to exit?")
}

private val exitDialogTitle: @Composable () -> Unit = {
    Text("Exit App")
}

/**
 * The RowScope receiver matches the content parameter of Button.
 */
private val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text("Cancel", color = Color.White) }

private val exitButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Exit", color = Color(0xFFE94560))
}
