/*
 * Channel callback that ignores its argument and does nothing.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal object EpgGridChannelIgnore : (Channel) -> Unit {
  override fun invoke(channel: Channel) = Unit
}
