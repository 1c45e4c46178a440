/*
 * Checks SettingsActivity in three ways. Radio choices are written to SettingsManager and applied
 * when the screen next opens. Update Now reports download progress on its button. Logout clears
 * the login and restarts at LoginActivity. Each test resets singletons and logs in through StandIn
 * first. settings is a getter, so each read calls SettingsManager.getInstance again instead of
 * holding an instance from before the reset.
 */
package com.welmetro.media.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.welmetro.media.R
import com.welmetro.media.StandIn
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.idleUntil
import com.welmetro.media.util.SettingsManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val settings get() = SettingsManager.getInstance(app)

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        StandIn.login(app)
    }

    @Test
    fun choicesAreStoredAndApplied() {
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // Merely opening the screen must not write ui_mode_set into iptv_settings.
        assertFalse(app.getSharedPreferences("iptv_settings", 0).contains("ui_mode_set"))
        assertEquals(StandIn.USER, controller.get().findViewById<TextView>(R.id.tv_username).text.toString())

        // Each click is stored at once, with no save step, as the asserts below read it back.
        controller.get().findViewById<View>(R.id.rb_mobile_mode).performClick()
        controller.get().findViewById<View>(R.id.rb_sound_arsenal).performClick()
        controller.get().findViewById<View>(R.id.rb_theme_prime).performClick()
        assertEquals("mobile", settings.uiMode)
        assertEquals("arsenal", settings.soundPack)
        assertEquals("prime", settings.theme)

        val reopened = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The reopened screen's content background must be the prime theme's colour, so the stored
        // theme is applied when the screen is created.
        val background = reopened.findViewById<View>(android.R.id.content).background as ColorDrawable
        assertEquals(app.getColor(R.color.prime_background), background.color)
    }

    @Test
    fun updateNowShowsTheDownloadProgress() {
        // Fetches the remote config synchronously and installs it in ConfigManager before the
        // screen is built. The cast fails the test if the fetch did not succeed.
        ConfigManager.initialize((runBlocking { RemoteConfigClient.getInstance(app).fetchConfig() } as RemoteConfigClient.ConfigResult.Success).config)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // showUpdateDialog is private, so it is called through reflection with a title, a message
        // and false. Renaming it or changing its parameter types breaks this test.
        SettingsActivity::class.java.getDeclaredMethod("showUpdateDialog", String::class.java, String::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(activity, "Update Available", "A new version", false)
        val shown = mutableListOf<String>()
        // Every text the button takes is recorded, so the 100% step is caught even if the label
        // changes again afterwards.
        activity.findViewById<Button>(R.id.btn_check_updates).doAfterTextChanged { shown += it.toString() }
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { "Downloading: 100%" in shown })
    }

    @Test
    fun logoutForgetsTheLoginAndOpensLoginInANewTask() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_logout).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // Both flags must be set together, so LoginActivity starts in a new task with the old one
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        // The username key must be gone from iptv_prefs, not just emptied.
        assertFalse(app.getSharedPreferences("iptv_prefs", 0).contains("username"))
    }
}
