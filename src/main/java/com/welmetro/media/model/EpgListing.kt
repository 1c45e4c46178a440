package com.welmetro.media.model

import android.util.Base64
import com.google.gson.annotations.SerializedName

data class EpgListing(
    @SerializedName("id") val id: String?,
    @SerializedName("epg_id") val epgId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("lang") val lang: String?,
    @SerializedName("start") val start: String?,
    @SerializedName("end") val end: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("channel_id") val channelId: String?,
    @SerializedName("start_timestamp") val startTimestamp: Long?,
    @SerializedName("stop_timestamp") val stopTimestamp: Long?
) {
    /** The short guide sends title and description in Base64; XMLTV rows hold plain text. */
    val decodedTitle: String get() = decode(title)
    val decodedDescription: String get() = decode(description)

    private fun decode(text: String?): String {
        if (text.isNullOrEmpty()) return ""
        return try {
            val bytes = Base64.decode(text, Base64.DEFAULT)
            val decoded = String(bytes, Charsets.UTF_8)
            if (Base64.encodeToString(bytes, Base64.NO_WRAP) == text.trim() && decoded.none { it == '\uFFFD' }) decoded else text
        } catch (e: IllegalArgumentException) {
            text
        }
    }
}

/** Answer of get_short_epg. */
data class EpgResponse(
    @SerializedName("epg_listings") val epgListings: List<EpgListing>?
)
