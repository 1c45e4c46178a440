/*
 * Binds one channel to a click callback, giving a parameterless action that forwards that channel.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal class EpgGridRowClickAction(
    private val onChannelClick: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
  override fun invoke() = onChannelClick(channel)
}
