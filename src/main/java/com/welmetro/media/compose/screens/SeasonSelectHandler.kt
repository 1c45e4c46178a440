/*
 * Season-selection callback that writes the chosen season into the shared state its readers
 * observe.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableIntState

internal class SeasonSelectHandler(
    private val selectedSeason: MutableIntState
) : (Int) -> Unit {
    override fun invoke(season: Int) {
        selectedSeason.intValue = season
    }
}
