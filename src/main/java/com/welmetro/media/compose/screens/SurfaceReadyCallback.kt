/*
 * Copies each surface-ready flag it receives into shared Boolean state, replacing the previous
 * value.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState

internal class SurfaceReadyCallback(
    private val miniPlayerSurfaceReady: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        miniPlayerSurfaceReady.value = it
    }
}
