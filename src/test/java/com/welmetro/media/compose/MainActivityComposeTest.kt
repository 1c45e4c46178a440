/*
 * Runs MainActivity with a stored login at 1280 by 720 dp. It waits for all six tabs, opens a
 * channel and returns with back. It then logs out from Settings and logs in again through the
 * Server URL form, ending on the tabs. The login is stored before the activity is built, so it is
 * already present when MainActivity starts.
 */
package com.welmetro.media.compose

import com.welmetro.media.StandIn
import com.welmetro.media.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class MainActivityComposeTest {

    @Test
    fun withAStoredLoginShowsTheTabsPlaysAChannelThenLogsOutAndInAgain() {
        StandIn.resetSingletons()
        StandIn.login(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ui = ComposeTree(main)

        listOf("Live", "Movies", "Series", "Search", "Scores", "Settings").forEach { ui.waitFor(it) }
        ui.click("WM News 24")
        // The player counts as shown once the Movies tab label is gone while the channel name is
        // still on screen.
        ui.waitUntil("the player") { !ui.has("Movies") && ui.has("WM News 24") }
        main.onBackPressedDispatcher.onBackPressed()
        ui.waitFor("Movies")

        ui.click("Settings")
        ui.scrollTo("Logout")
        ui.click("Logout")
        ui.click("Server URL")
        ui.type("Server URL", StandIn.BASE_URL)
        ui.type("Username", StandIn.USER)
        ui.type("Password", StandIn.PASS)
        ui.click("Login")
        ui.waitFor("Movies")
    }
}
