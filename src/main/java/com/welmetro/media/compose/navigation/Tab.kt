/*
 * Lists MainScreen's tabs, pairing each with a Material filled icon and its label; declaration
 * order sets the tab bar order.
 */
package com.welmetro.media.compose.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Tv
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The tabs of MainScreen, in the order the top tab bar shows them.
 */
enum class Tab(val icon: ImageVector, val label: String) {
    /**
     * Live comes first, so it is entries[0] and ordinal 0.
     */
    Live(Icons.Filled.LiveTv, "Live"),
    Movies(Icons.Filled.Movie, "Movies"),
    Series(Icons.Filled.Tv, "Series"),
    Search(Icons.Filled.Search, "Search"),
    Scores(Icons.Filled.SportsSoccer, "Scores"),
    Settings(Icons.Filled.Settings, "Settings"),
}
