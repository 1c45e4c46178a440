/*
 * Checks that refreshNow fills XtreamClient's channel cache from StandIn within idleUntil's
 * default ten seconds, after confirming the cache starts empty. destroy sits in finally, so it
 * runs even when the wait fails.
 */
package com.welmetro.media.sync

import com.welmetro.media.StandIn
import com.welmetro.media.idleUntil
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentRefreshManagerTest {

    @Before
    fun setUp() = StandIn.resetSingletons()

    @Test
    fun aRefreshRunFillsTheClientsChannelCache() {
        val app = RuntimeEnvironment.getApplication()
        val client = StandIn.login(app)
        assertTrue(client.getAllCachedChannels().isEmpty())
        val manager = ContentRefreshManager.getInstance(app)
        manager.refreshNow()
        try {
            assertTrue(idleUntil { client.getAllCachedChannels().isNotEmpty() })
        } finally {
            manager.destroy()
        }
    }
}
