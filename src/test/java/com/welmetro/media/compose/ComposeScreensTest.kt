/*
 * Renders single Compose screens in a bare ComponentActivity against the StandIn server and drives
 * them through ComposeTree's semantics helpers. setUp resets the app singletons and ThemeManager's
 * instance field, then stores the demo login. Each test calls show once, which builds the
 * activity, wraps the content in PristinePlayerTheme and attaches a ComposeTree. tearDown destroys
 * that activity and idles the main looper. The qualifier fixes a 480 by 1000 dp screen for layout.
 */
package com.welmetro.media.compose

import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.welmetro.media.StandIn
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.screens.PlayerScreen
import com.welmetro.media.compose.screens.ScoresScreen
import com.welmetro.media.compose.screens.SeriesDetailScreen
import com.welmetro.media.compose.screens.SettingsScreen
import com.welmetro.media.compose.screens.VodBrowseScreen
import com.welmetro.media.compose.theme.PristinePlayerTheme
import com.welmetro.media.compose.theme.ThemeManager
import com.welmetro.media.util.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSurfaceView
import java.time.Duration

/** The Compose tabs, series detail and player, each shown in a plain ComponentActivity on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1000dp")
class ComposeScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var client: XtreamClient
    private lateinit var controller: ActivityController<ComponentActivity>
    private lateinit var activity: ComponentActivity
    private lateinit var ui: ComposeTree

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        // ThemeManager is not in StandIn's reset list, so its instance field is cleared here by
        // reflection.
        ThemeManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        client = StandIn.login(context)
    }

    private fun show(content: @Composable () -> Unit) {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity = controller.get()
        activity.setContent { PristinePlayerTheme(content) }
        ui = ComposeTree(activity)
    }

    /** Compose's main-thread dispatcher outlives the test: it must not be left waiting on a dropped message. */
    @After
    fun tearDown() {
        // Each test must have called show, since controller is lateinit and is read here.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Depth-first search that returns the first view of the given type, or null. It reaches the
     * player's SurfaceView, which ComposeTree's semantics queries do not expose.
     */
    private fun <T : Any> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun moviesTabListsTheCategoryAndSorts() {
        show { VodBrowseScreen(onMovieClick = {}) }
        // Keeps only the four known titles, once each and in screen order, so the assertions
        // compare ordering alone even if a title shows in several nodes.
        val movies = { ui.allText().filter { it in setOf("Steel Horizon", "Last Train to Dover", "The Wedding Cat", "Office Hours") }.distinct() }
        // Two of the four titles are listed for the category shown first: Last Train to Dover
        // before Steel Horizon, and the reverse once Rating is clicked.
        ui.waitUntil("the Action movies") { movies().size == 2 }
        assertEquals(listOf("Last Train to Dover", "Steel Horizon"), movies())
        ui.click("Rating")
        ui.waitUntil("rating order") { movies() == listOf("Steel Horizon", "Last Train to Dover") }
    }

    @Test
    fun seriesDetailListsASeasonAndPlaysAnEpisode() {
        var played: Pair<String, String>? = null
        show { SeriesDetailScreen(seriesId = 2001, onPlayEpisode = { url, title -> played = url to title }, onClose = {}) }
        ui.waitUntil("season 1") { "Low Tide" in ui.allText() }
        ui.click("Season 2")
        // Waiting for Low Tide to disappear confirms that season 1's episodes were replaced rather
        // than joined by season 2's.
        ui.waitUntil("season 2") { "Lanterns" in ui.allText() && "Low Tide" !in ui.allText() }
        ui.click("Lanterns")
        // The callback must receive episode 5005's mp4 URL and a title built as series name, " -
        // ", episode title.
        assertEquals(client.getSeriesStreamUrl(5005, "mp4") to "Harbour Lights - Lanterns", played)
    }

    @Test
    fun scoresTabListsALeague() {
        show { ScoresScreen() }
        ui.waitUntil("the league chips") { "Premier League" in ui.allText() }
        ui.click("Premier League")
        ui.waitUntil("Premier League fixtures") { ui.allText().containsAll(listOf("Arsenal", "Chelsea", "Spurs")) }
        // Leeds must be absent, so only the chosen league's fixtures are listed.
        assertTrue("Leeds" !in ui.allText())
    }

    @Test
    fun settingsStoresTheChosenTheme() {
        show { SettingsScreen(onLogout = {}) }
        ui.waitUntil("the theme cards") { "Aurora" in ui.allText() }
        ui.click("Aurora")
        // Read straight after click returns, which has already waited one idle pass, so the theme
        // is stored under selected_theme in iptv_settings by then.
        val prefs = context.getSharedPreferences("iptv_settings", 0)
        assertEquals("aurora", prefs.getString("selected_theme", null))
    }

    @Test
    fun playerPlaysAMovieAndSavesItsProgress() {
        var closed = false
        show { PlayerScreen(client.getVodStreamUrl(1001, "mp4"), "Steel Horizon", "vod", onClose = { closed = true }) }
        // One 100 ms pass lets the player compose and add its SurfaceView before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val surface = find(activity.window.decorView, SurfaceView::class.java)!!
        // Robolectric creates no real surface, so every callback registered on the fake holder is
        // sent surfaceCreated, as the system would do when the surface appears.
        val holder = Shadow.extract<ShadowSurfaceView>(surface).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // The stand-in movie runs about 6 s; at its end the player saves it as watched and closes.
        ui.waitUntil("the end of the movie") { closed }
        // isWatched(1001) confirms that reaching the end recorded the movie as watched.
        assertTrue(SettingsManager.getInstance(context).isWatched(1001))
    }
}
