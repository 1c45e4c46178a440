/*
 * Runs BrowseActivity against StandIn. It covers channel rows and the player intent a row click
 * starts, the series list and its detail intent, the message for an unreachable server, and the
 * handover to EpgActivity in TV mode. Started intents are read from
 * shadowOf(activity).nextStartedActivity, where Robolectric records them instead of launching
 * them. Each test builds its activity after the reset and login.
 */
package com.welmetro.media.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welmetro.media.R
import com.welmetro.media.StandIn
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.ui.epg.EpgActivity
import com.welmetro.media.util.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var client: XtreamClient

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        client = StandIn.login(context)
    }

    @Test
    fun listsChannelsThenOpensThePlayerAndASeries() {
        val activity = Robolectric.buildActivity(BrowseActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_channels)
        // Reads the text of one TextView in the row at adapter position 0, or null while that row
        // has no bound view holder.
        val row = { text: Int -> list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(text)?.text?.toString() }
        // The wait needs the first row named and its info text moved off "Live"; the next line
        // also requires that text to be non-empty.
        waitFor { row(R.id.tv_channel_name) == "WM News 24" && row(R.id.tv_channel_info) != "Live" }
        assertNotEquals("", row(R.id.tv_channel_info))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        // The extra must equal the URL that the same configured client builds for stream 101.
        assertEquals(client.getLiveStreamUrl(101), player.getStringExtra("stream_url"))
        assertEquals("WM News 24", player.getStringExtra("stream_title"))
        assertEquals(101, player.getIntExtra("stream_id", 0))
        assertEquals("live", player.getStringExtra("content_type"))

        activity.findViewById<View>(R.id.btn_series).performClick()
        // The series list reuses rv_channels and the same row ids, so the same row reader works
        // after the switch.
        waitFor { row(R.id.tv_channel_name) == "Harbour Lights" }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val series = shadowOf(activity).nextStartedActivity
        assertEquals(SeriesDetailActivity::class.java.name, series.component?.className)
        assertEquals(2001, series.getIntExtra("series_id", 0))
    }

    @Test
    fun saysSoWhenTheCategoriesCantBeHad() {
        // Nothing listens on loopback port 1, so category requests fail and the empty message must
        // appear.
        client.configure("http://127.0.0.1:1", StandIn.USER, StandIn.PASS)
        val activity = Robolectric.buildActivity(BrowseActivity::class.java).setup().get()
        val empty = activity.findViewById<TextView>(R.id.tv_empty)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals("No categories available", empty.text.toString())
    }

    @Test
    fun handsOverToTheGuideInTvMode() {
        // Set before the activity is built because the check runs during setup, which starts
        // EpgActivity and finishes BrowseActivity.
        SettingsManager.getInstance(context).uiMode = SettingsManager.UI_MODE_TV
        val activity = Robolectric.buildActivity(BrowseActivity::class.java).setup().get()
        assertEquals(EpgActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
