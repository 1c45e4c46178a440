package com.welmetro.media.compose.screens

/**
 * Profile data class.
 */
data class ProfileData(
    val serviceId: String,
    val serverUrl: String,
    val username: String,
    val password: String,
    val isServiceIdMode: Boolean
)
