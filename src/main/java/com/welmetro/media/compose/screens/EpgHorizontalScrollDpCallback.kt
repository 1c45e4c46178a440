/*
 * Turns a request to scroll to a Dp offset into a coroutine on scrollScope that animates the
 * shared scroll state. The call returns at once.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EpgHorizontalScrollDpCallback(
    private val scrollScope: CoroutineScope,
    private val scrollDensity: Density,
    private val horizontalScrollState: ScrollState,
) : (Dp) -> Unit {
    override fun invoke(offsetDp: Dp) {
        // Each call launches its own coroutine. A newer animated scroll on the same ScrollState
        // interrupts one still running.
        scrollScope.launch {
            EpgHorizontalScrollSuspendLambda(scrollDensity, horizontalScrollState, offsetDp).scroll()
        }
    }
}
