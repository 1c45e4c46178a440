/*
 * Feeds ConfigManager RemoteConfig objects parsed by Gson and checks the startup gates and
 * service-id lookup. load splices extra fields in before "providers", so each extra string has to
 * end with a comma. When extra repeats min_version, the test relies on the later value taking
 * effect.
 */
package com.welmetro.media.config

import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun load(extra: String) = ConfigManager.initialize(Gson().fromJson(
        """{"server_url":"http://panel","min_version":"1.0.0","current_version":"1.2.20",$extra
           "providers":{"DEMO":{"url":"http://demo.panel","port":8080,"name":"Demo"}}}""",
        RemoteConfig::class.java))

    @Test
    fun decidesTheStartupGatesFromTheConfig() {
        load("")
        assertFalse(ConfigManager.isKillSwitchEnabled || ConfigManager.isMaintenanceMode)
        assertFalse(ConfigManager.requiresUpdate(context) || ConfigManager.hasOptionalUpdate(context))

        load(""""kill_switch":true,"maintenance_mode":true,"maintenance_message":"Back soon",""")
        assertTrue(ConfigManager.isKillSwitchEnabled && ConfigManager.isMaintenanceMode)
        assertEquals("Back soon", ConfigManager.getMaintenanceMessage())

        // From these results the installed version is at least 1.2.20 and below 1.2.21. A minimum
        // of 1.3.0 is above it, so an update is required, and then none is reported as optional.
        load(""""min_version":"1.3.0",""")
        assertTrue(ConfigManager.requiresUpdate(context))
        assertFalse(ConfigManager.hasOptionalUpdate(context))

        // Copies the loaded config, which still holds min 1.3.0, to lower the minimum and raise
        // current above the installed version.
        ConfigManager.initialize(ConfigManager.config!!.copy(minVersion = "1.0.0", currentVersion = "1.2.21"))
        assertTrue(ConfigManager.hasOptionalUpdate(context))
    }

    @Test
    fun resolvesServiceIdsCaseInsensitivelyAndRefusesUnknownOnes() {
        load("")
        // " demo " must resolve to DEMO, so the lookup trims and ignores case; the result joins
        // the provider's url and port with a colon.
        assertEquals("http://demo.panel:8080", ConfigManager.getServerUrlForServiceId(" demo "))
        assertEquals(null, ConfigManager.getServerUrlForServiceId("OTHER"))
    }
}
