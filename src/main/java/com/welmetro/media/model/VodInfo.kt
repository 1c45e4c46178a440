package com.welmetro.media.model

import com.google.gson.annotations.SerializedName

/** Answer of get_vod_info. */
data class VodInfo(
    @SerializedName("info") val info: Map<String, Any?>?,
    @SerializedName("movie_data") val movieData: Map<String, Any?>?
)
