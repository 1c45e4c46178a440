/*
 * A lazy-list item that reads the selected season from a shared int state. It passes that value,
 * with a setter that writes back to the same state, to SeasonSelector.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

import com.welmetro.media.model.Season

@Composable
internal fun LazyItemScope.SeasonSelectorItem(seasons: List<Season>,state: MutableIntState) {
    // Reading intValue here subscribes this item to the state, so a click recomposes it with the
    // new selection.
    val selectedSeason = state.intValue
    val onSeasonSelected = remember { SeasonSelectedSetter(state) }
    SeasonSelector(seasons, selectedSeason, onSeasonSelected)
}
