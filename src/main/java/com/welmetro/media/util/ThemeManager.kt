/*
 * Resolves the stored theme key from SettingsManager into a full ThemeColors set of seven color
 * ints, and supplies the key/label pairs and labels that the settings UI shows. The same key
 * strings appear in getThemeColors, getThemeDisplayName and getAllThemes, so adding a theme means
 * adding a branch to each. A key missing from a when falls through to the base colors and the base
 * label.
 */
package com.welmetro.media.util

import android.content.Context
import com.welmetro.media.R

/**
 * Manager class for theme support.
 * Provides utilities to get themed colors and theme information.
 *
 * Supports the default, Sky, Virgin, Netflix and Prime themes.
 */
object ThemeManager {

    /**
     * Get all current theme colors at once
     */
    fun getThemeColors(context: Context): ThemeColors {
        // Read on every call instead of being cached, so colors follow a theme change the next
        // time a caller asks. A ThemeColors object already held keeps its old values until it is
        // fetched again.
        val theme = SettingsManager.getInstance(context).theme
        // Matching is exact and case-sensitive: "default", an unknown key, or "Sky" with a capital
        // all reach else and get the base palette, so brandColor comes from R.color.brand_color.
        return when (theme) {
            "virgin" -> ThemeColors(
                brandColor = context.getColor(R.color.virgin_brand),
                brandColorDark = context.getColor(R.color.virgin_brand_dark),
                accentColor = context.getColor(R.color.virgin_accent),
                backgroundColor = context.getColor(R.color.virgin_background),
                cardBackground = context.getColor(R.color.virgin_card),
                textPrimary = context.getColor(R.color.virgin_text),
                textSecondary = context.getColor(R.color.virgin_text_secondary)
            )
            "sky" -> ThemeColors(
                brandColor = context.getColor(R.color.sky_brand),
                brandColorDark = context.getColor(R.color.sky_brand_dark),
                accentColor = context.getColor(R.color.sky_accent),
                backgroundColor = context.getColor(R.color.sky_background),
                cardBackground = context.getColor(R.color.sky_card),
                textPrimary = context.getColor(R.color.sky_text),
                textSecondary = context.getColor(R.color.sky_text_secondary)
            )
            "prime" -> ThemeColors(
                brandColor = context.getColor(R.color.prime_brand),
                brandColorDark = context.getColor(R.color.prime_brand_dark),
                accentColor = context.getColor(R.color.prime_accent),
                backgroundColor = context.getColor(R.color.prime_background),
                cardBackground = context.getColor(R.color.prime_card),
                textPrimary = context.getColor(R.color.prime_text),
                textSecondary = context.getColor(R.color.prime_text_secondary)
            )
            "netflix" -> ThemeColors(
                brandColor = context.getColor(R.color.netflix_brand),
                brandColorDark = context.getColor(R.color.netflix_brand_dark),
                accentColor = context.getColor(R.color.netflix_accent),
                backgroundColor = context.getColor(R.color.netflix_background),
                cardBackground = context.getColor(R.color.netflix_card),
                textPrimary = context.getColor(R.color.netflix_text),
                textSecondary = context.getColor(R.color.netflix_text_secondary)
            )
            else -> ThemeColors(
                brandColor = context.getColor(R.color.brand_color),
                brandColorDark = context.getColor(R.color.brand_color_dark),
                accentColor = context.getColor(R.color.accent_color),
                backgroundColor = context.getColor(R.color.background_dark),
                cardBackground = context.getColor(R.color.card_background),
                textPrimary = context.getColor(R.color.text_primary),
                textSecondary = context.getColor(R.color.text_secondary)
            )
        }
    }

    /**
     * Get the display name for a theme
     */
    fun getThemeDisplayName(theme: String): String {
        // Takes a key instead of reading settings, so it can label any entry. Any key not listed,
        // including "default", gets the same base label that getAllThemes pairs with "default".
        return when (theme) {
            "virgin" -> "Virgin"
            "sky" -> "Sky"
            "prime" -> "Prime"
            "netflix" -> "Netflix"
            else -> "PristinePlayer"
        }
    }

    /**
     * Get all available themes for settings UI
     */
    fun getAllThemes(): List<Pair<String, String>> = listOf(
        "default" to "PristinePlayer",
        "sky" to "Sky",
        "virgin" to "Virgin",
        "netflix" to "Netflix",
        "prime" to "Prime"
    )
}
