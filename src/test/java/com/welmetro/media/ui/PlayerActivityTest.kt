/*
 * Plays movie 1001 in PlayerActivity under Robolectric and checks the controls, time labels, saved
 * watch progress, the resume offer and the hold on content refresh during playback. Each test logs
 * in through StandIn. play() then fires surfaceCreated on the fake surface holder and waits until
 * the player is playing with the progress bar gone. idleFor moves the looper clock to let playback
 * time pass. waitFor idles without moving the clock, so answers from other threads can arrive
 * while playback time stands still.
 */
package com.welmetro.media.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.welmetro.media.R
import com.welmetro.media.StandIn
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.idleUntil
import com.welmetro.media.sync.ContentRefreshManager
import com.welmetro.media.util.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set by StandIn.login in setUp; used to build stream URLs and to read the channel cache.
     */
    private lateinit var client: XtreamClient

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        client = StandIn.login(context)
    }

    /** Opens movie 1001 (about 6 s long on the stand-in) as Browse does, once the system has made its surface. */
    private fun play(): ActivityController<PlayerActivity> {
        val intent = Intent(context, PlayerActivity::class.java)
            .putExtra("stream_url", client.getVodStreamUrl(1001, "mp4"))
            .putExtra("stream_title", "Steel Horizon")
            .putExtra("stream_id", 1001)
            .putExtra("content_type", "vod")
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val activity = controller.get()
        val surface = activity.findViewById<SurfaceView>(R.id.surface_view)
        // Robolectric never creates the surface itself, so the holder's callbacks are invoked by
        // hand as the system would.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(surface.holder) }
        // play() returns only once both hold, so every test starts from steady playback with the
        // progress bar hidden.
        waitFor { activity.mediaPlayer?.isPlaying == true && activity.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        return controller
    }

    @Test
    fun playsPausesSeeksAndSavesProgress() {
        val activity = play().get()
        val text = { id: Int -> activity.findViewById<TextView>(id).text.toString() }
        assertEquals("Steel Horizon", text(R.id.tv_stream_info))

        // Moves the clock 5 s, so the current time reads 00:05. With no progress saved beforehand,
        // no resume dialog may appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("00:05", text(R.id.tv_current_time))
        assertEquals("00:06", text(R.id.tv_duration))
        val settings = SettingsManager.getInstance(context)
        waitFor { settings.getWatchProgress(1001) != null }
        // The saved position must lie in 5000..5100 ms, which allows a little slack over the 5 s
        // moved.
        assertTrue(settings.getWatchProgress(1001)!!.position in 5000L..5100L)

        activity.findViewById<View>(R.id.btn_play_pause).performClick()
        // Pausing shows in the title as " (Paused)" after the stream name.
        waitFor { text(R.id.tv_title) == "Steel Horizon (Paused)" }
        assertFalse(activity.mediaPlayer!!.isPlaying)

        activity.findViewById<View>(R.id.btn_rewind).performClick()
        // From 5 s, the rewind button brings the time to exactly 0, and the label follows at once
        // without idling.
        assertEquals(0L, activity.mediaPlayer!!.time)
        assertEquals("00:00", text(R.id.tv_current_time))
    }

    @Test
    fun offersToResumeFromTheSavedPosition() {
        // 5500 ms of 6032 is saved, and the dialog shows it as 00:05, with the seconds cut rather
        // than rounded.
        SettingsManager.getInstance(context).saveWatchProgress(1001, 5500, 6032, "vod")
        val activity = play().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Continue from 00:05?", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting seeks to 5500 ms; up to 100 ms more may pass before the check.
        assertTrue(activity.mediaPlayer!!.time in 5500L..5600L)
    }

    @Test
    fun savesItsPlaceWhenTheSurfaceGoesAndOffersItWhenItComesBack() {
        val activity = play().get()
        val surface = activity.findViewById<SurfaceView>(R.id.surface_view)
        // Kept so that the same callbacks can be fired again when the surface comes back.
        val callbacks = shadowOf(surface).fakeSurfaceHolder.callbacks.toList()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        callbacks.forEach { it.surfaceDestroyed(surface.holder) }
        // After 5.5 s of playback, losing the surface must save a position of at least 5400 ms.
        waitFor { (SettingsManager.getInstance(context).getWatchProgress(1001)?.position ?: 0) >= 5400 }

        callbacks.forEach { it.surfaceCreated(surface.holder) }
        waitFor { activity.mediaPlayer?.isPlaying == true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Recreating the surface restarts playback, and after 500 ms the position saved when the
        // surface went is offered.
        assertEquals("Continue from 00:05?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun contentRefreshWaitsWhileItPlaysAndCatchesUpWhenItCloses() {
        val player = play()
        val refresh = ContentRefreshManager.getInstance(context)
        try {
            refresh.refreshNow()
            // Within the 1000 budget the cache must stay empty, because the refresh is held while
            // the player runs.
            assertFalse(idleUntil(1000) { client.getAllCachedChannels().isNotEmpty() })
            // Taking the player down releases the held refresh, which then fills the channel
            // cache.
            player.pause().stop().destroy()
            assertTrue(idleUntil { client.getAllCachedChannels().isNotEmpty() })
        } finally {
            // Destroyed in finally, so the refresh manager is torn down even when an assertion
            // fails.
            refresh.destroy()
        }
    }
}

/** Runs the main looper (without moving its clock) until the stand-ins' answers have arrived. */
fun waitFor(condition: () -> Boolean) {
    // Up to 200 rounds with a 25 ms sleep each, about 5 s of real time. idle() runs posted work
    // without advancing the clock.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(25)
    }
    // A last check after the final round lets a late success pass; otherwise the test fails with
    // "timed out".
    assertTrue("timed out", condition())
}
