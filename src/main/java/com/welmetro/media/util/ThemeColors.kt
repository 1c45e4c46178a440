package com.welmetro.media.util

/**
 * Data class holding theme color values for dynamic theming support.
 */
data class ThemeColors(
    val brandColor: Int,
    val brandColorDark: Int,
    val accentColor: Int,
    val backgroundColor: Int,
    val cardBackground: Int,
    val textPrimary: Int,
    val textSecondary: Int
)
