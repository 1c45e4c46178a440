/*
 * Draws the current aspect-ratio label as small white text on a translucent rounded chip. The
 * state's value is read during composition, so any write to that shared state elsewhere redraws
 * the label.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun AspectRatioLabelContent(
    aspectRatioState: androidx.compose.runtime.MutableState<AspectRatio>
) {
    Box(
        modifier = Modifier
            .background(Color.White.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
    ) {
        Text(
            text = aspectRatioState.value.label,
            color = Color.White,
            fontSize = 12.sp
        )
    }
}
