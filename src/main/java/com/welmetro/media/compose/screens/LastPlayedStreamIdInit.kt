/*
 * Initializer that returns a new state holder for the last played stream id, starting at null, on
 * every call.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LastPlayedStreamIdInit : () -> MutableState<Int?> {
    override fun invoke(): MutableState<Int?> {
        return mutableStateOf<Int?>(null)
    }
}
