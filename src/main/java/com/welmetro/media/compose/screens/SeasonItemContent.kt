/*
 * Renders one season chip in a lazy list. It reads the season at the given index, compares its
 * number with selectedSeason, and tracks focus through a remembered interaction source. Together,
 * focus and selection pick the chip's fill, its border and the weight of its label. A click sends
 * the season number up through a remembered SeasonClickAction.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.welmetro.media.model.Season

@Composable
private fun LazyItemScope.SeasonItemContent(items: List<Season>,index: Int,selectedSeason: Int,onSeasonSelected: (Int) -> Unit,accentColor: Color) {

    // A null seasonNumber is treated as season 1, so it can match a selectedSeason of 1.
    val seasonNum = items[index].seasonNumber ?: 1
    val isSelected = selectedSeason == seasonNum
    val interactionSource = remember { MutableInteractionSource() }
    // The same interaction source is handed to both focusable and Surface, so this state reflects
    // focus reported through either.
    val isFocused = interactionSource.collectIsFocusedAsState()
    val bold = isSelected || isFocused.value
    // Keyed on the callback and the number, so a new action is built only when one of them
    // changes.
    val selectSeason = remember(onSeasonSelected, seasonNum) { SeasonClickAction(onSeasonSelected,seasonNum) }
    val shape = RoundedCornerShape(20.dp)
    // Focus outranks selection: a chip that is both focused and selected gets alpha 0.35, not
    // 0.15.
    val containerColor = if (isFocused.value) accentColor.copy(alpha = 0.35f) else if (isSelected) accentColor.copy(alpha = 0.15f) else Color.White.copy(alpha = 0.06f)
    // A chip that is neither focused nor selected gets no border at all.
    val border = if (isFocused.value) BorderStroke(1.dp, accentColor.copy(alpha = 0.6f)) else if (isSelected) BorderStroke(0.5.dp, accentColor.copy(alpha = 0.3f)) else null
    return Surface(onClick = selectSeason, modifier = Modifier.focusable(interactionSource = interactionSource), shape = shape, color = containerColor, tonalElevation = 0.dp, shadowElevation = 0.dp, border = border, interactionSource = interactionSource) { SeasonLabel(seasonNum, isSelected, bold, isFocused) }
}
