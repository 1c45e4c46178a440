/*
 * A zero-argument click handler that reports its fixed season number to onSeasonSelected.
 */
package com.welmetro.media.compose.screens

internal class SeasonClickAction(private val onSeasonSelected: (Int) -> Unit,private val num: Int): Function0<Unit> {
    override fun invoke() {
        onSeasonSelected(num)
    }
}
