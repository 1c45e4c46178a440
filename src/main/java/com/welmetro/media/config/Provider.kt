package com.welmetro.media.config

import com.google.gson.annotations.SerializedName

/**
 * Represents a provider with its URL, port, and name.
 */
data class Provider(
    @SerializedName("url")
    val url: String,

    @SerializedName("port")
    val port: Int? = null,

    @SerializedName("name")
    val name: String? = null
) {
    /**
     * Get the complete provider URL (including port if specified).
     */
    fun getFullUrl(): String {
        return when {
            port == null || port == 443 || port == 80 -> url.trimEnd('/')
            else -> "${url.trimEnd('/')}:$port"
        }
    }
}
