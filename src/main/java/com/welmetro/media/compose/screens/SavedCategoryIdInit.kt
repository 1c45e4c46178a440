/*
 * Initializer returning a new state holder for the saved category id, starting at null, on every
 * call.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SavedCategoryIdInit : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> {
        return mutableStateOf<String?>(null)
    }
}
