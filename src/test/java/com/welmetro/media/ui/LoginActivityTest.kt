/*
 * Drives LoginActivity under Robolectric against StandIn and checks which activity each login
 * starts and what it stores. Every test resets singletons and starts StandIn first. open() waits
 * until the login button is enabled again before any field is typed. startedActivity() waits for
 * the next started intent before reading its class name. The profile tests only create() the
 * activity and tap the saved profile, then run start and resume, so the tap lands before the
 * remote config does.
 */
package com.welmetro.media.ui

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.welmetro.media.R
import com.welmetro.media.StandIn
import com.welmetro.media.idleUntil
import com.welmetro.media.model.UserProfile
import com.welmetro.media.profile.ProfileManager
import com.welmetro.media.ui.epg.EpgActivity
import com.welmetro.media.util.SettingsManager
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * The one application whose preferences, singletons and started-activity queue all assertions
     * read.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        StandIn.start()
    }

    /** The login screen once its remote config has loaded (the button is enabled again). */
    private fun open(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also {
        // Asserting the wait turns a config that never loads into a failure here, not into a later
        // click that silently does nothing.
        assertTrue(idleUntil { it.findViewById<View>(R.id.btnLogin).isEnabled })
    }

    /**
     * Sets the text directly, so text watchers fire but no key events are sent.
     */
    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun startedActivity(): String? {
        // The wait's result is ignored: on timeout nextStartedActivity is null, and the caller's
        // assertEquals then fails against null.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun serviceIdLoginOpensBrowseInMobileModeAndSavesLoginAndProfile() {
        // uiMode picks the destination: "mobile" leads to BrowseActivity here, and "tv" leads to
        // EpgActivity in the next test.
        SettingsManager.getInstance(app).uiMode = "mobile"
        val login = open()
        login.type(R.id.etServiceId, "demo")
        login.type(R.id.etUsername, StandIn.USER)
        login.type(R.id.etPassword, StandIn.PASS)
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(BrowseActivity::class.java.name, startedActivity())
        // The username stored in iptv_prefs, read in private mode (0), shows that the login was
        // saved.
        assertEquals(StandIn.USER, app.getSharedPreferences("iptv_prefs", 0).getString("username", null))
        assertEquals("demo@demo", ProfileManager.getInstance(app).getActiveProfile()?.name)
    }

    @Test
    fun serverUrlLoginOpensTheGuideInTvMode() {
        SettingsManager.getInstance(app).uiMode = "tv"
        val login = open()
        // Switches the form to server-URL mode, so etServerUrl is filled in place of etServiceId.
        login.findViewById<View>(R.id.btnModeServerUrl).performClick()
        login.type(R.id.etServerUrl, StandIn.BASE_URL)
        login.type(R.id.etUsername, StandIn.USER)
        login.type(R.id.etPassword, StandIn.PASS)
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(EpgActivity::class.java.name, startedActivity())
    }

    /** Taps the saved profile (password [password]) while the remote config is still on its way. */
    private fun tapProfileBeforeTheConfig(password: String): ActivityController<LoginActivity> {
        SettingsManager.getInstance(app).uiMode = "mobile"
        ProfileManager.getInstance(app).addProfile(UserProfile(name = "Demo", serverUrl = StandIn.BASE_URL,
            username = StandIn.USER, password = password, loginMode = "server_url"))
        // Only create() runs, so the activity has not reached start or resume and the remote
        // config is still pending when the profile is tapped.
        val controller = Robolectric.buildActivity(LoginActivity::class.java).create()
        val profiles = controller.get().findViewById<RecyclerView>(R.id.rvProfiles)
        // The RecyclerView has no size before the activity is laid out, so it is measured and laid
        // out at 1000x400 by hand. Without this, findViewHolderForAdapterPosition(0) returns null
        // and the !! throws.
        profiles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        profiles.layout(0, 0, 1000, 400)
        profiles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return controller
    }

    @Test
    fun aProfileTappedBeforeTheConfigArrivesLogsInOnceItDoes() {
        // start, resume and visible let the config load, and the login queued by the earlier tap
        // must then go through.
        tapProfileBeforeTheConfig(StandIn.PASS).start().resume().visible()
        assertEquals(BrowseActivity::class.java.name, startedActivity())
    }

    @Test
    fun aProfileEditedBeforeTheConfigArrivesKeepsTheLoginThatWorked() {
        val controller = tapProfileBeforeTheConfig("old")
        // The password is edited from the saved "old" to the working one after the tap but before
        // the config arrives.
        controller.get().type(R.id.etPassword, StandIn.PASS)
        controller.start().resume().visible()
        assertEquals(BrowseActivity::class.java.name, startedActivity())
        // The active profile must end up holding the password that logged in, not the "old" one it
        // was saved with.
        assertEquals(StandIn.PASS, ProfileManager.getInstance(app).getActiveProfile()?.password)
    }

    @Test
    fun refusesEmptyFieldsAnUnknownServiceIdAndAWrongPassword() {
        val login = open()
        login.findViewById<View>(R.id.btnLogin).performClick()
        // With every field empty the click is refused with this toast at once, without waiting.
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast())
        login.type(R.id.etServiceId, "NOPE")
        login.type(R.id.etUsername, StandIn.USER)
        login.type(R.id.etPassword, "wrong")
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("Unknown Service ID. Try Server URL mode.", ShadowToast.getTextOfLatestToast())
        login.type(R.id.etServiceId, StandIn.SERVICE_ID)
        login.findViewById<View>(R.id.btnLogin).performClick()
        // A known Service ID with a wrong password is refused later, so the toast is waited for.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast().startsWith("Login failed") })
        // None of the three refusals may have started an activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
