/*
 * Draws an episode's number centred in a box, or a dash when the number is null, in bold 16sp
 * text.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.welmetro.media.model.Episode

@Composable
internal fun EpisodeRowLambda(episode: Episode, accentColor: Color, isFocused: State<Boolean>) {
    // Reading isFocused.value here makes the text recompose on focus changes, turning it
    // accent-coloured while focused and white otherwise.
    Box(contentAlignment = Alignment.Center) { Text(episode.episodeNum?.toString() ?: "-", color = if (isFocused.value) accentColor else Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
}
