/*
 * A lazy-list item that draws the header for the given SeriesInfo, stretched to the full item
 * width.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.welmetro.media.model.SeriesInfo

@Composable
internal fun LazyItemScope.SeriesHeaderItem(info: SeriesInfo) {
    SeriesHeader(info, Modifier.fillMaxWidth())
}
