/*
 * Holds a dark palette of named Compose colors as one immutable value. Every field has a default,
 * so callers can build it empty or override only the colors they need.
 */
package com.welmetro.media.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, two palettes with identical colors compare equal, and copy() yields variants
 * without touching the original.
 */
data class PristineColors(
    val background: Color = Color(0xFF0A0B10),
    val surface: Color = Color(0xFF12131A),
    val surfaceVariant: Color = Color(0xFF1A1B24),
    val accent: Color = Color(0xFFE94560),
    val onBackground: Color = Color.White,
    val onSurface: Color = Color.White,
    val onSurfaceVariant: Color = Color(0xFF94A3B8),
    val glassTint: Color = Color.White,
    val glassBorder: Color = Color(0x1AFFFFFF),
    val cardBackground: Color = Color(0x08FFFFFF),
    val cardBackgroundHighlight: Color = Color(0x1FFFFFFF),
    val sidebarBackground: Color = Color(0x99020308),
    val liveIndicator: Color = Color.Red,
    val divider: Color = Color(0x1AFFFFFF)
)
