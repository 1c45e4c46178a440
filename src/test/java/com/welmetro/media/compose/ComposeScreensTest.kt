package com.welmetro.media.compose

import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import org.robolectric.shadows.ShadowChoreographer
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

    @Before
    fun setUp() {
        // Frames come only as the test moves the clock, so endless spinners can't keep the looper busy.
        ShadowChoreographer.setPaused(true)
        StandIn.resetSingletons()
        ThemeManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        client = StandIn.login(context)
    }

    private fun show(content: @Composable () -> Unit) {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity = controller.get()
        activity.setContent { PristinePlayerTheme(content) }
    }

    /** Compose's main-thread dispatcher outlives the test: it must not be left waiting on a dropped message. */
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Runs the main looper (and its clock) until the check holds. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Nothing draws under Robolectric, so Compose's own measure-and-layout pass is run here.
            root().measureAndLayoutForTest()
            if (check()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what; showing ${texts()}")
    }

    private fun <T : Any> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun root() = find(activity.window.decorView, ViewRootForTest::class.java)!!

    private fun nodes(): List<SemanticsNode> {
        val root = root().semanticsOwner.unmergedRootSemanticsNode
        return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
    }

    private fun textOf(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** Texts in the order they are laid out, top to bottom then left to right. */
    private fun texts(): List<String> =
        nodes().filter { textOf(it) != null }.sortedWith(compareBy({ it.positionInRoot.y }, { it.positionInRoot.x })).map { textOf(it)!! }

    private fun click(text: String) {
        var node: SemanticsNode? = nodes().first { textOf(it) == text }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun moviesTabListsTheCategoryAndSorts() {
        show { VodBrowseScreen(onMovieClick = {}) }
        val movies = { texts().filter { it in setOf("Steel Horizon", "Last Train to Dover", "The Wedding Cat", "Office Hours") } }
        waitFor("the Action movies") { movies().size == 2 }
        assertEquals(listOf("Last Train to Dover", "Steel Horizon"), movies())
        click("Rating")
        waitFor("rating order") { movies() == listOf("Steel Horizon", "Last Train to Dover") }
    }

    @Test
    fun seriesDetailListsASeasonAndPlaysAnEpisode() {
        var played: Pair<String, String>? = null
        show { SeriesDetailScreen(seriesId = 2001, onPlayEpisode = { url, title -> played = url to title }, onClose = {}) }
        waitFor("season 1") { "Low Tide" in texts() }
        click("Season 2")
        waitFor("season 2") { "Lanterns" in texts() && "Low Tide" !in texts() }
        click("Lanterns")
        assertEquals(client.getSeriesStreamUrl(5005, "mp4") to "Harbour Lights - Lanterns", played)
    }

    @Test
    fun scoresTabListsALeague() {
        show { ScoresScreen() }
        waitFor("the league chips") { "Premier League" in texts() }
        click("Premier League")
        waitFor("Premier League fixtures") { texts().containsAll(listOf("Arsenal", "Chelsea", "Spurs")) }
        assertTrue("Leeds" !in texts())
    }

    @Test
    fun settingsStoresTheChosenTheme() {
        show { SettingsScreen(onLogout = {}) }
        waitFor("the theme cards") { "Aurora" in texts() }
        click("Aurora")
        val prefs = context.getSharedPreferences("iptv_settings", 0)
        assertEquals("aurora", prefs.getString("selected_theme", null))
    }

    @Test
    fun playerPlaysAMovieAndSavesItsProgress() {
        var closed = false
        show { PlayerScreen(client.getVodStreamUrl(1001, "mp4"), "Steel Horizon", "vod", onClose = { closed = true }) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val surface = find(activity.window.decorView, SurfaceView::class.java)!!
        val holder = Shadow.extract<ShadowSurfaceView>(surface).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        // The stand-in movie runs about 6 s; at its end the player saves it as watched and closes.
        waitFor("the end of the movie") { closed }
        assertTrue(SettingsManager.getInstance(context).isWatched(1001))
    }
}
