/*
 * A (Channel) -> Unit callback for the sidebar that stores each channel it receives as the focused
 * channel.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState
import com.welmetro.media.model.Channel

internal class SidebarFocusedChannelSetter(
    private val focusedChannel: MutableState<Channel?>
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        focusedChannel.value = channel
    }
}
