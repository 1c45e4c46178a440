/*
 * Types queries into SearchScreen's text field and clicks results. A channel must reach
 * onPlayLiveChannel and a movie onPlayMovie, each with its stream id. The second type sets the
 * field's whole text through SetText, replacing "report" with "dover".
 */
package com.welmetro.media.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.welmetro.media.StandIn
import com.welmetro.media.compose.screens.SearchScreen
import com.welmetro.media.model.Channel
import com.welmetro.media.model.Movie
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    @Test
    fun findsAChannelAndAMovieByTheTypedQueryAndHandsThemOn() {
        StandIn.resetSingletons()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        StandIn.login(activity)
        var channel: Channel? = null
        var movie: Movie? = null
        activity.setContent { SearchScreen(onPlayMovie = { movie = it }, onPlayLiveChannel = { channel = it }, onNavigateToSeries = {}) }
        val ui = ComposeTree(activity)

        // A null label picks the first node that accepts SetText, which here is the search field.
        ui.type(null, "report")
        ui.click("World Report")
        assertEquals(102, channel?.streamId)
        ui.type(null, "dover")
        ui.click("Last Train to Dover")
        assertEquals(1002, movie?.streamId)
    }
}
