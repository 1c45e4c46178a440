/*
 * Renders one grid cell by casting the item at an index to a channel and showing its card.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.welmetro.media.model.Channel

internal class ChannelGridItemContent(
    private val items: List<Any?>,
    private val onChannelClick: (Channel) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyGridItemScope, index: Int) {
    // Throws ClassCastException if the item at this index is not a channel.
    val channel = items[index] as Channel
    // Keyed on both callback and channel, so the same action instance is reused across
    // recompositions until either changes.
    val onClick = remember(onChannelClick, channel) { ChannelClickAction(onChannelClick, channel) }
    ChannelCard(channel, onClick)
  }
}
