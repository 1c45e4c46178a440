package com.welmetro.media.model

import java.util.UUID

/** A saved login. */
data class UserProfile(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val position: Int = 0,
    val colorIndex: Int = 0,
    val serviceId: String? = null,
    val serverUrl: String? = null,
    val username: String,
    val password: String,
    val loginMode: String,
    val lastUsedAt: Long = System.currentTimeMillis()
) {
    val initials: String
        get() = name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.first().uppercase() }

    val serverDisplay: String
        get() = serviceId ?: serverUrl?.removePrefix("http://")?.removePrefix("https://") ?: ""
}
