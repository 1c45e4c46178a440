package com.welmetro.media.config

import com.google.gson.annotations.SerializedName

/**
 * Remote configuration data class matching the JSON schema.
 */
data class RemoteConfig(
    @SerializedName("server_url")
    val serverUrl: String,

    @SerializedName("server_port")
    val serverPort: Int? = null,

    @SerializedName("stream_server_url")
    val streamServerUrl: String? = null,

    @SerializedName("min_version")
    val minVersion: String,

    @SerializedName("current_version")
    val currentVersion: String,

    @SerializedName("update_url")
    val updateUrl: String? = null,

    @SerializedName("kill_switch")
    val killSwitch: Boolean = false,

    @SerializedName("maintenance_mode")
    val maintenanceMode: Boolean = false,

    @SerializedName("maintenance_message")
    val maintenanceMessage: String? = null,

    @SerializedName("announcement")
    val announcement: String? = null,

    @SerializedName("providers")
    val providers: Map<String, Provider>? = null
) {
    /**
     * Get the complete server URL (including port if specified and not HTTPS/HTTP default).
     */
    fun getFullServerUrl(): String {
        return when {
            serverPort == null -> serverUrl.trimEnd('/')
            // 443 and 80 are omitted without checking the scheme, so an http URL with port 443
            // loses its port.
            serverPort == 443 -> serverUrl.trimEnd('/')
            serverPort == 80 -> serverUrl.trimEnd('/')
            else -> "${serverUrl.trimEnd('/')}:$serverPort"
        }
    }

    /**
     * Get the complete stream server URL.
     * Uses streamServerUrl (or serverUrl when absent) together with the shared serverPort.
     */
    fun getFullStreamServerUrl(): String {
        val sUrl = streamServerUrl ?: serverUrl
        return when {
            serverPort == null -> sUrl.trimEnd('/')
            serverPort == 443 -> sUrl.trimEnd('/')
            serverPort == 80 -> sUrl.trimEnd('/')
            else -> "${sUrl.trimEnd('/')}:$serverPort"
        }
    }
}
