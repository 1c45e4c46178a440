/*
 * Drives LiveBrowseScreen against StandIn. It waits for the first category's channels and for the
 * guide rows to replace "Loading...", then opens Sports and switches to the grid. Clicking Sport
 * One must hand stream 201 to onPlayLiveChannel. The login is stored through the activity after
 * the singletons are reset.
 */
package com.welmetro.media.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.welmetro.media.StandIn
import com.welmetro.media.compose.screens.LiveBrowseScreen
import com.welmetro.media.model.Channel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveBrowseScreenTest {

    @Test
    fun listsTheFirstCategorysChannelsAsGuideAndGridAndPlaysOne() {
        StandIn.resetSingletons()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        StandIn.login(activity)
        var played: Channel? = null
        activity.setContent { LiveBrowseScreen(onPlayLiveChannel = { played = it }) }
        val ui = ComposeTree(activity)

        ui.waitFor("World Report")
        ui.waitUntil("the guide rows") { !ui.has("Loading...") }
        ui.click("Sports")
        ui.waitFor("Motor Racing HD")
        ui.click("Grid")
        ui.waitFor("Football TV")
        ui.click("Sport One")
        assertEquals(201, played?.streamId)
    }
}
