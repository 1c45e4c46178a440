/*
 * Lists five theme categories, each pairing a constant with its fixed display name.
 */
package com.welmetro.media.compose.theme

/** Theme categories. */
enum class ThemeCategory(val displayName: String) {
    SCENES("Scenes"),
    PREMIER_LEAGUE("Premier League"),
    SERIE_A("Serie A"),
    LA_LIGA("La Liga"),
    LIGUE_1("Ligue 1"),
}
