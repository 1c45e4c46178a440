/*
 * Animates a ScrollState to an absolute Dp position by scrolling the difference from where it is
 * now.
 */
package com.welmetro.media.compose.screens

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class EpgHorizontalScrollSuspendLambda(
    private val scrollDensity: Density,
    private val horizontalScrollState: ScrollState,
    private val offsetDp: Dp,
) {
    suspend fun scroll() {
        // The Dp value is converted to pixels with this density and truncated. For example, a
        // target of 300 px with the current value at 120 scrolls by 180. A negative target is
        // clamped to 0, which scrolls back to the start.
        val dstPx = scrollDensity.run { offsetDp.toPx().toInt() }
        horizontalScrollState.animateScrollBy(
            (maxOf(0, dstPx) - horizontalScrollState.value).toFloat(),
            SpringSpec(),
        )
    }
}
