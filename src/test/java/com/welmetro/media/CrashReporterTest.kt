/*
 * Checks that an uncaught exception is written to pending_crashes.json and delivered to the
 * StandIn server on the next launch. The first SplashActivity setup installs the default handler
 * that the test then calls by hand. The second setup finds the queued file, sends it and deletes
 * it. The test waits for that before reading /received from the server.
 */
package com.welmetro.media

import com.welmetro.media.ui.SplashActivity
import java.io.File
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {

    @Before
    fun setUp() {
        StandIn.resetSingletons()
        StandIn.start()
    }

    @Test
    fun aCrashIsQueuedAndSentOnTheNextStart() {
        // Kept so the handler the app installs does not carry over into later tests; the finally
        // block puts it back.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("crash-under-test"))
            val queued = File(RuntimeEnvironment.getApplication().filesDir, "pending_crashes.json")
            assertTrue(queued.readText().contains("crash-under-test"))

            Robolectric.buildActivity(SplashActivity::class.java).setup()
            // The file's disappearance is the sign that sending has finished, so the server is
            // asked only after it.
            assertTrue(idleUntil { !queued.exists() })
            assertTrue(URL("${StandIn.BASE_URL}/received").readText().contains("crash-under-test"))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
