/*
 * Checks that SplashActivity stops at launch: after the looper has run, a "Security Error" dialog
 * is showing and no activity was started.
 */
package com.welmetro.media.ui

import com.welmetro.media.StandIn
import com.welmetro.media.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun reset() = StandIn.resetSingletons()

    @Test
    fun refusesWithTheReleaseHashOfTheFirstCommit() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The condition is never true, so this idles for the whole 3000 budget, and its result is
        // ignored.
        idleUntil(3000) { false }
        assertEquals("Security Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertNull(shadowOf(splash).nextStartedActivity)
    }
}
