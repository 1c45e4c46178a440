/*
 * Returns a channel's stream id, widened to Any, for any channel.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal object EpgGridStreamIdSelector : (Channel) -> Any {
  override fun invoke(channel: Channel): Any = channel.streamId
}
