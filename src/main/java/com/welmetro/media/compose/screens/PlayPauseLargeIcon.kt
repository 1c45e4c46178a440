/*
 * Makes the same pause-or-play choice from the playing flag as PlayPauseIcon, but draws the icon
 * at 32 dp instead of 44 dp. The state is read during composition, so the icon stays current.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun PlayPauseLargeIcon(
    isPlayingState: androidx.compose.runtime.MutableState<Boolean>
) {
    val imageVector = if (isPlayingState.value) {
        Icons.Filled.Pause
    } else {
        Icons.Filled.PlayArrow
    }
    // The positional arguments are image vector, content description, modifier and tint, so white
    // is applied as the tint.
    Icon(
        imageVector,
        "Play/Pause",
        Modifier.size(32.dp),
        Color.White
    )
}
