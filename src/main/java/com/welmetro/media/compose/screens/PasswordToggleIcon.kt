/*
 * Draws a half-transparent white visibility icon whose glyph follows showPassword. The class is
 * called like a composable function through its invoke operator.
 */
package com.welmetro.media.compose.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class PasswordToggleIcon(private val showPassword: Boolean) {
    @Composable
    operator fun invoke() {
        // A true showPassword shows the crossed-out VisibilityOff glyph. A null contentDescription
        // leaves the icon without an accessibility label.
        Icon(
            if (showPassword) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = null,
            tint = Color.White.copy(alpha = 0.5f)
        )
    }
}
