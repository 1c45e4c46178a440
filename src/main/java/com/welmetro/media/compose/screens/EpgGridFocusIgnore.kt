/*
 * Focus callback that ignores the given channel and does nothing.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal object EpgGridFocusIgnore : (Channel) -> Unit {
  override fun invoke(channel: Channel) = Unit
}
