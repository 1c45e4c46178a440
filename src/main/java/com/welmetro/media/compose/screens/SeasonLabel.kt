/*
 * Shows the text "Season N" with padding, dimmed to 60% white unless the chip is focused or
 * selected, and semi-bold when highlighted.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun SeasonLabel(num: Int, isSelected: Boolean, highlighted: Boolean, isFocused: State<Boolean>) {
    // Focused and selected both give full white. Weight follows highlighted alone, which
    // SeasonItemContent sets to selected-or-focused.
    Text("Season $num", modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp), color = if (isFocused.value) Color.White else if (isSelected) Color.White else Color.White.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = if (highlighted) FontWeight.SemiBold else FontWeight.Normal)
}
