package com.welmetro.media.compose.theme

import androidx.compose.ui.graphics.Color

// ── Color Theme Palette ────────────────────────
/** Each theme defines primary, secondary, and accent colors. */
data class ThemeColors(
    val primary: Color,
    val secondary: Color,
    val accent: Color,
)
