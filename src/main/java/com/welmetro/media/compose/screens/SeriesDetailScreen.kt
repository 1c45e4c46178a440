package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The description is what screen readers announce for this icon, so keep it set.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back",
        tint = Color.White,
    )
}

/**
 * The RowScope receiver matches a button content slot.
 */
private val goBackButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Go Back", color = Color(0xFFE94560))
}
