/*
 * Opens SeriesDetailActivity for series 2001, switches to its second season and checks the intent
 * a tapped episode sends to PlayerActivity. It uses the package-level waitFor, which idles the
 * looper without moving its clock until the episode list shows the expected first title.
 */
package com.welmetro.media.ui

import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welmetro.media.R
import com.welmetro.media.StandIn
import com.welmetro.media.api.XtreamClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SeriesDetailActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var client: XtreamClient

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        client = StandIn.login(context)
    }

    @Test
    fun listsASeasonsEpisodesAndPlaysOne() {
        val intent = Intent(context, SeriesDetailActivity::class.java)
            .putExtra("series_id", 2001)
            .putExtra("series_name", "Harbour Lights")
        val activity = Robolectric.buildActivity(SeriesDetailActivity::class.java, intent).setup().get()
        val episodes = activity.findViewById<RecyclerView>(R.id.rv_episodes)
        // Null until the first row is bound, so the wait keeps polling instead of throwing.
        val firstTitle = { episodes.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_episode_title)?.text }
        waitFor { firstTitle() == "The Return" }

        // Index 1 is the second season, whose first episode is "New Owners".
        activity.findViewById<Spinner>(R.id.spinner_season).setSelection(1)
        waitFor { firstTitle() == "New Owners" }
        episodes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        // Episode 5004 must play through the client's series stream URL with the mp4 extension.
        assertEquals(client.getSeriesStreamUrl(5004, "mp4"), next.getStringExtra("stream_url"))
        // The title joins the series name, S<season>E<episode> and the episode title with " - ",
        // e.g. S2E1 for the second season's first episode.
        assertEquals("Harbour Lights - S2E1 - New Owners", next.getStringExtra("stream_title"))
        assertEquals(5004, next.getIntExtra("stream_id", 0))
        assertEquals("series", next.getStringExtra("content_type"))
    }
}
