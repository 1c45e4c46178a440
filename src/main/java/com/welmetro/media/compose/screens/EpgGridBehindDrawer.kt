/*
 * Singleton draw callback that strokes a faint white line at 6% opacity across the full width at
 * the bottom of the drawn area.
 */
package com.welmetro.media.compose.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Draws a thin divider along the bottom edge.
internal object EpgGridBehindDrawer : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) =
      scope.drawLine(
          color = Color.White.copy(alpha = 0.06f),
          start = Offset(0f, scope.size.height),
          end = Offset(scope.size.width, scope.size.height),
          strokeWidth = with(scope) { 0.5.dp.toPx() },
      )
}
