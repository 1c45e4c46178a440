/*
 * Exercises EpgActivity, the guide a TV-mode login opens: categories, channel rows, preview then
 * play, the adult PIN, D-pad focus, tab paging and movie sorting. setUp logs in, builds the
 * activity from a plain intent and waits until any News programme title shows in the EpgView. The
 * helpers walk the view tree: viewsOf flattens it, texts collects every TextView's text, and
 * viewWithText finds the first match. This file's waitFor, unlike the package-level one, advances
 * the clock 100 ms each round and fails with the name of what it waited for.
 */
package com.welmetro.media.ui.epg

import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welmetro.media.R
import com.welmetro.media.StandIn
import com.welmetro.media.model.Category
import com.welmetro.media.ui.PlayerActivity
import com.welmetro.media.util.SettingsManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EpgActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: EpgActivity
    private lateinit var epg: EpgView

    /** The stand-in's guide for the News channels (stubs/data/epg.json). */
    private val newsProgrammes = setOf(
        "Overnight News", "Breakfast News", "Morning Briefing", "Midday News", "Business Today",
        "Evening News", "Newsnight", "World Report Overnight", "Asia Today", "Europe Live", "Americas",
        "World Report", "Documentary Hour"
    )

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        StandIn.login(context)
        // Started as LoginActivity starts it, with a plain intent.
        activity = Robolectric.buildActivity(EpgActivity::class.java, Intent(context, EpgActivity::class.java)).setup().get()
        epg = activity.findViewById(R.id.epg_view)
        // Waits for programme titles, not only channel names, so the guide rows are bound before
        // any test begins.
        waitFor("the News guide") { texts(epg).any { it in newsProgrammes } }
    }

    @Test
    fun showsCategoriesAndChannelRowsWithProgrammesAndPlaysAChannel() {
        // Adult is listed among the categories even though its channels stay locked.
        assertTrue(texts(activity.findViewById(R.id.rv_categories)).containsAll(listOf("News", "Sports", "Adult")))
        assertTrue(texts(epg).containsAll(listOf("WM News 24", "World Report")))

        // The first click previews the channel, a click on the previewed channel plays it.
        val row = viewWithText(epg, "WM News 24").parent as View
        row.performClick()
        // The clock moves 500 ms between the previewing click and the playing click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        row.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component?.className)
        assertEquals("live", started.getStringExtra("content_type"))
        // Live channel 101 plays as a .ts URL under StandIn.BASE_URL.
        assertEquals("${StandIn.BASE_URL}/live/demo/demo/101.ts", started.getStringExtra("stream_url"))
    }

    @Test
    fun adultCategoryOpensOnlyWithThePin() {
        enterPin("1234")
        // A wrong PIN shows a toast and keeps the adult channels out of the guide.
        assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast())
        assertFalse("Late Night" in texts(epg))

        enterPin("9999")
        // The right PIN loads the adult channels, which arrive later and so are waited for.
        waitFor("the adult channels") { "Late Night" in texts(epg) }
    }

    @Test
    fun aTabWhoseFirstCategoryIsAdultAsksForThePin() {
        // "Mature Cinema" is put first among the movie categories, so opening the movies tab must
        // ask for the PIN instead of showing it.
        activity.vodCategories.add(0, Category("13", "Mature Cinema", 0))
        activity.findViewById<View>(R.id.btn_vod).performClick()
        assertEquals("This category requires parental PIN", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun dpadMovesTheChannelHighlightFromRowToRow() {
        // Two levels above the channel name is the container whose children are the rows.
        val rows = viewWithText(epg, "WM News 24").parent.parent as ViewGroup
        epg.focusChannelColumn()
        epg.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        // Compares colours for a ColorDrawable and the drawable itself otherwise, so any
        // difference in background counts.
        val look = { row: View -> (row.background as? ColorDrawable)?.color ?: row.background }
        // After one DPAD_DOWN from the channel column, the first two rows must look different.
        assertNotEquals(look(rows.getChildAt(0)), look(rows.getChildAt(1)))
    }

    @Test
    fun liveGridKeepsItsPagingAfterTheMoviesTab() {
        // Read before leaving the Live tab; coming back must restore this count, not reset it.
        val shown = activity.displayedChannelCount
        activity.findViewById<View>(R.id.btn_vod).performClick()
        waitFor("the Action movies") { "Steel Horizon" in texts(activity.findViewById(R.id.rv_content)) }
        activity.findViewById<View>(R.id.btn_live).performClick()
        assertEquals(shown, activity.displayedChannelCount)
    }

    @Test
    fun sortsMoviesByHighestRating() {
        activity.findViewById<View>(R.id.btn_vod).performClick()
        val movies = activity.findViewById<RecyclerView>(R.id.rv_content)
        waitFor("the Action movies") { "Steel Horizon" in texts(movies) }

        activity.findViewById<View>(R.id.btn_sort).performClick()
        // The item is picked by SortOption ordinal, so the dialog's item order must match the
        // enum's order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SettingsManager.SortOption.HIGHEST_RATED.ordinal)
        waitFor("the sorted movies") {
            (0 until movies.childCount).map { movies.getChildAt(it).findViewById<TextView>(R.id.tv_channel_name).text.toString() } ==
                listOf("Steel Horizon", "Last Train to Dover")
        }
    }

    private fun enterPin(pin: String) {
        val categories = activity.findViewById<RecyclerView>(R.id.rv_categories)
        (0 until categories.childCount).map { categories.getChildAt(it) }.first { "Adult" in texts(it) }.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // single() requires exactly one EditText in the PIN dialog.
        viewsOf(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(pin)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work the PIN button posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Up to 300 rounds, each moving the clock 100 ms (30 s of looper time) and sleeping 20 ms
        // for other threads.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Depth-first with the parent before its children, so first() returns the outermost match.
     */
    private fun viewsOf(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { viewsOf(view.getChildAt(it)) } else emptyList()

    private fun texts(view: View) = viewsOf(view).filterIsInstance<TextView>().map { it.text.toString() }

    private fun viewWithText(view: View, text: String) = viewsOf(view).first { it is TextView && it.text.toString() == text }
}
