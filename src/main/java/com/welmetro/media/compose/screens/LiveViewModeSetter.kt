/*
 * A (LiveViewMode) -> Unit callback that writes the chosen mode into the shared view-mode state.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState

internal class LiveViewModeSetter(
    private val viewMode: MutableState<LiveViewMode>
) : (LiveViewMode) -> Unit {
    override fun invoke(mode: LiveViewMode) {
        viewMode.value = mode
    }
}
