/*
 * Binds one channel to a click callback, so a card gets a parameterless action that forwards that
 * channel.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal class ChannelClickAction(
    private val onChannelClick: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
  override fun invoke() = onChannelClick(channel)
}
