package com.welmetro.media.config

import android.content.Context

object ConfigManager {

    private var currentConfig: RemoteConfig? = null
    private var initialized = false

    /** Get app's version code from PackageManager (uses longVersionCode for API 28+). */
    private fun getAppVersionCode(context: Context): Int {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // Narrowing to Int drops the upper 32 bits of longVersionCode.
                packageInfo.longVersionCode.toInt()
            } else {
                @Suppress("DEPRECATION")
                packageInfo.versionCode
            }
        } catch (e: Exception) {
            // Any lookup failure gives 0, so requiresUpdate is then true whenever minVersion
            // parses above 0.
            0
        }
    }

    /**
     * Parses a semantic version (1.x.y) to an app version code for comparison.
     * Encoding: versionCode = major*10000 + minor*100 + patch.
     * Example: "1.2.3" -> 10203, "1.2" -> 10200, "2.0.0" -> 20000.
     */
    private fun parseVersionToCode(version: String): Int {
        // Non-numeric parts are dropped, so "1.x.3" becomes [1, 3] and encodes as 10300. Parts
        // past the third are ignored. Minor and patch must stay below 100 to keep ordering.
        val parts = version.split(".").mapNotNull { it.toIntOrNull() }
        return when (parts.size) {
            0 -> 0
            1 -> parts[0] * 10000
            2 -> parts[0] * 10000 + parts[1] * 100
            else -> parts[0] * 10000 + parts[1] * 100 + parts[2]
        }
    }

    /** Initialize the config manager with remote config */
    fun initialize(config: RemoteConfig) {
        currentConfig = config
        initialized = true
    }

    /** Check if the config manager is initialized */
    val isInitialized: Boolean
        get() = initialized

    /** Get the current remote config (null if not initialized) */
    val config: RemoteConfig?
        get() = currentConfig

    /**
     * Get the server URL.
     */
    fun getServerUrl(): String {
        return currentConfig?.getFullServerUrl() ?: "https://iptv-server.example:8443"
    }

    /**
     * Get the stream server URL.
     * Falls back to the server URL if no config is loaded.
     */
    fun getStreamServerUrl(): String {
        // getServerUrl supplies its own default, so this never returns null.
        return currentConfig?.getFullStreamServerUrl() ?: getServerUrl()
    }

    /**
     * Get the complete URL for a given service_id from providers in config, or null if not found.
     * Service IDs are case-insensitive
     */
    fun getServerUrlForServiceId(serviceId: String): String? {
        // Spaces are removed only from the argument; keys are just uppercased, so a key containing
        // spaces never matches. If keys differ only by case, the first in map order wins.
        val normalizedServiceId = serviceId.uppercase().replace(" ", "").trim()
        return currentConfig?.providers?.entries?.find { it.key.uppercase() == normalizedServiceId }
            ?.value?.getFullUrl()
    }

    /**
     * Get the provider name for a given service_id from providers in config, or null if service_id is not found.
     * Service IDs are case-insensitive
     */
    fun getProviderName(serviceId: String): String? {
        return getProvider(serviceId)?.name
    }

    /**
     * Get the provider for a given service_id from providers in config, or null if service_id is not found.
     * Service IDs are case-insensitive
     */
    fun getProvider(serviceId: String): Provider? {
        val normalizedServiceId = serviceId.uppercase().replace(" ", "").trim()
        return currentConfig?.providers?.entries?.find { it.key.uppercase() == normalizedServiceId }?.value
    }

    /**
     * Check if a service_id is valid.
     * Service IDs are case-insensitive
     * @return true if valid, false otherwise
     */
    fun isValidServiceId(serviceId: String): Boolean {
        return getProvider(serviceId) != null
    }

    /** Check if an update is required */
    fun requiresUpdate(context: Context): Boolean {
        // Without a config, no update is ever required.
        val config = currentConfig ?: return false
        val appVersionCode = getAppVersionCode(context)
        val minVersionCode = parseVersionToCode(config.minVersion)
        return appVersionCode < minVersionCode
    }

    /** Check if an optional update is available (but not required) */
    fun hasOptionalUpdate(context: Context): Boolean {
        val config = currentConfig ?: return false
        val appVersionCode = getAppVersionCode(context)
        val currentVersionCode = parseVersionToCode(config.currentVersion)
        // A required update is never also reported as optional.
        return appVersionCode < currentVersionCode && !requiresUpdate(context)
    }

    /** Get the update URL if available */
    fun getUpdateUrl(): String? = currentConfig?.updateUrl

    /** Check if the kill switch is enabled */
    val isKillSwitchEnabled: Boolean
        get() = currentConfig?.killSwitch == true

    /** Check if maintenance mode is enabled */
    val isMaintenanceMode: Boolean
        get() = currentConfig?.maintenanceMode == true

    /** Get maintenance message */
    fun getMaintenanceMessage(): String = 
        currentConfig?.maintenanceMessage ?: "App is under maintenance. Please try again later."

    /** Get announcement message (optional) */
    fun getAnnouncement(): String? = currentConfig?.announcement

    /** Get latest version (optional) */
    fun getLatestVersion(): String? = currentConfig?.currentVersion

    /** Reset the config */
    fun reset() {
        // Also clears initialized, so isInitialized matches a null config.
        currentConfig = null
        initialized = false
    }
}
