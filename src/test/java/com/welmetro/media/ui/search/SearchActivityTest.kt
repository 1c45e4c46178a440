/*
 * Searches SearchActivity with the live, movie and series filters in turn and checks that the
 * single result opens the right screen with the right extras. The client's three caches are filled
 * first. open() selects a filter, types a query and polls until the results list is visible and
 * holds only the expected title. It then clicks that result and returns the intent it started.
 */
package com.welmetro.media.ui.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.welmetro.media.R
import com.welmetro.media.StandIn
import com.welmetro.media.ui.PlayerActivity
import com.welmetro.media.ui.SeriesDetailActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun findsAChannelAMovieAndASeriesUnderTheFiltersAndOpensThem() {
        StandIn.resetSingletons()
        val client = StandIn.login(context)
        // The caches EpgActivity fills before its search button is pressed.
        runBlocking {
            client.loadAllLiveChannels()
            client.loadAllVodStreams()
            client.loadAllSeriesStreams()
        }
        val activity = Robolectric.buildActivity(SearchActivity::class.java, Intent(context, SearchActivity::class.java)).setup().get()

        // Local so it can use activity; the return inside repeat's lambda leaves open() itself,
        // since repeat is inline.
        fun open(filter: View, query: String, title: String): Intent {
            filter.performClick()
            activity.binding.etSearch.setText(query)
            val results = activity.binding.rvResults
            var titles = emptyList<String>()
            // Up to 100 rounds, each moving the clock 100 ms, so results that arrive later still
            // have time to show.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                titles = (0 until results.childCount).map { results.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
                // Requires exactly one title, so a list still holding an earlier filter's hits
                // does not count.
                if (results.visibility == View.VISIBLE && titles == listOf(title)) {
                    results.getChildAt(0).performClick()
                    return shadowOf(activity).nextStartedActivity
                }
                Thread.sleep(20)
            }
            // Reports the last titles seen, to show what the query actually returned.
            throw AssertionError("expected only $title for $query, got $titles")
        }

        val channel = open(activity.binding.filterLive, "news", "WM News 24")
        assertEquals(PlayerActivity::class.java.name, channel.component?.className)
        assertEquals("${StandIn.BASE_URL}/live/demo/demo/101.ts", channel.getStringExtra("stream_url"))

        val movie = open(activity.binding.filterVod, "horizon", "Steel Horizon")
        assertEquals(PlayerActivity::class.java.name, movie.component?.className)
        // Movies play from /movie/ with .mp4 and live channels from /live/ with .ts, both under
        // StandIn.BASE_URL.
        assertEquals("${StandIn.BASE_URL}/movie/demo/demo/1001.mp4", movie.getStringExtra("stream_url"))

        val series = open(activity.binding.filterSeries, "harbour", "Harbour Lights")
        assertEquals(SeriesDetailActivity::class.java.name, series.component?.className)
        // A series opens SeriesDetailActivity with its id; -1 would mean the extra is missing.
        assertEquals(2001, series.getIntExtra("series_id", -1))
    }
}
