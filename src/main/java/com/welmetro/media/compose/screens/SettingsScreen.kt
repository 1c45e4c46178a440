package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The LazyItemScope receiver lets this lambda be used as a lazy list item. The Spacer leaves an
 * 8dp gap between the heading and the next item.
 */
private val themeItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Theme",
        color = Color.White,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp
    )
    Spacer(modifier = Modifier.height(8.dp))
}
