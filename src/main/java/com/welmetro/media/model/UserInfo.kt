package com.welmetro.media.model

import com.google.gson.annotations.SerializedName

/** Answer of the panel's login call. */
data class UserInfo(
    @SerializedName("user_info") val userInfo: User?,
    @SerializedName("server_info") val serverInfo: Map<String, Any?>?
) {
    data class User(
        @SerializedName("username") val username: String?,
        @SerializedName("status") val status: String?
    )
}
