/*
 * Writes the chosen season number into the shared int state that its readers observe.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableIntState

internal class SeasonSelectedSetter(private val state: MutableIntState): Function1<Int, Unit> {
    override fun invoke(it: Int) {
        state.intValue = it
    }
}
