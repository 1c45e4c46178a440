package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Decorative icon: the null description keeps screen readers silent, since the label next to it
 * supplies the text. Alpha 0.7 dims it against the white label.
 */
private val settingsIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Settings,
        contentDescription = null,
        tint = Color.White.copy(alpha = 0.7f),
    )
}

private val settingsLabel: @Composable () -> Unit = {
    Text("Settings", color = Color.White)
}

private val scoresIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.SportsSoccer,
        contentDescription = null,
        tint = Color.White.copy(alpha = 0.7f),
    )
}

private val scoresLabel: @Composable () -> Unit = {
    Text("Scores", color = Color.White)
}

private val exitDialogText: @Composable () -> Unit = {
    Text("Are you sure you want to exit?")
}

private val exitDialogTitle: @Composable () -> Unit = {
    Text("Exit App")
}

/**
 * The RowScope receiver lets this lambda be passed directly as a button's content slot.
 */
private val cancelButtonLabel: @Composable RowScope.() -> Unit = { Text("Cancel", color = Color.White) }

private val exitButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Exit", color = Color(0xFFE94560))
}
