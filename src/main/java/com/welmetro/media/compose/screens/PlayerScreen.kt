package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * AutoMirrored makes the arrow flip in right-to-left layouts. These icons carry descriptions so
 * screen readers can announce them without a text label.
 */
private val closeIcon = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Close",
        tint = Color.White,
    )
}

/**
 * The 36dp size enlarges the seek controls beyond the default 24dp icon size.
 */
private val rewindIcon = @Composable {
    Icon(
        imageVector = Icons.Filled.Replay10,
        contentDescription = "Rewind",
        modifier = Modifier.size(36.dp),
        tint = Color.White,
    )
}

private val forwardIcon = @Composable {
    Icon(
        imageVector = Icons.Filled.Forward10,
        contentDescription = "Forward",
        modifier = Modifier.size(36.dp),
        tint = Color.White,
    )
}

private val retryButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Retry", color = Color(0xFFE94560))
}
