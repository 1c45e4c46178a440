/*
 * A (Channel) -> Unit callback that stores each channel it receives as the focused channel,
 * replacing the previous one.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import com.welmetro.media.model.Channel

internal class FocusedChannelSetter(
    private val focusedChannel: MutableState<Channel?>
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        focusedChannel.value = channel
    }
}
