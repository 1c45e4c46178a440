/*
 * Binds one channel to a favourite-toggle callback as a parameterless action that forwards that
 * channel.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal class EpgGridFavouriteAction(
    private val onToggleFavourite: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
  override fun invoke() = onToggleFavourite(channel)
}
