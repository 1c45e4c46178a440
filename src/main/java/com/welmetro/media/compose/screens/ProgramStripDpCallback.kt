/*
 * Provides a single Dp callback that does nothing with its value.
 */
package com.welmetro.media.compose.screens

import androidx.compose.ui.unit.Dp

internal object ProgramStripDpCallback : (Dp) -> Unit {
    override fun invoke(dp: Dp) {}
}
