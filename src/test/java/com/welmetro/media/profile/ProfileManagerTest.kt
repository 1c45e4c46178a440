/*
 * Checks ProfileManager on a fresh instance. It caps profiles at five and refuses a duplicate
 * user. Deleting the active profile moves activity to the first remaining profile. The same
 * username under different service ids counts as two profiles. The steps share one manager, so the
 * profile count carries from step to step.
 */
package com.welmetro.media.profile

import org.robolectric.RuntimeEnvironment
import com.welmetro.media.StandIn
import com.welmetro.media.model.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileManagerTest {

    @Before
    fun reset() = StandIn.resetSingletons()

    private fun profile(user: String) =
        UserProfile(name = user, username = user, password = "pw", serverUrl = "http://s", loginMode = "server_url")

    @Test
    fun addsUpToFiveProfilesRefusesDuplicatesAndDeletesTheActiveOne() {
        val manager = ProfileManager.getInstance(RuntimeEnvironment.getApplication())
        (1..5).forEach { assertTrue(manager.addProfile(profile("user$it")).isSuccess) }
        // The sixth profile fails because five is the cap.
        assertTrue(manager.addProfile(profile("user6")).isFailure)
        manager.deleteProfile(manager.getAllProfiles()[4].id)
        // The delete left four, below the cap, so this failure can only come from user1 already
        // being present.
        assertTrue(manager.addProfile(profile("user1")).isFailure)

        val first = manager.getAllProfiles().first()
        assertTrue(manager.setActiveProfile(first.id))
        manager.deleteProfile(first.id)
        // After the active profile is deleted, the first remaining profile must be the active one.
        assertEquals(manager.getAllProfiles().first().id, manager.getActiveProfile()?.id)
        assertFalse(manager.getAllProfiles().any { it.id == first.id })

        // The same user at another service ID, both without a server URL, is another profile.
        val service = { id: String -> UserProfile(name = id, username = "viewer", password = "pw", serviceId = id, loginMode = "service_id") }
        // Three profiles remain, so these two bring the count back to exactly five and stay within
        // the cap.
        assertTrue(manager.addProfile(service("DEMO")).isSuccess)
        assertTrue(manager.addProfile(service("OTHER")).isSuccess)
    }
}
