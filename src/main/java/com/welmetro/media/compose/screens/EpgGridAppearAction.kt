/*
 * Suspend action that reports one fixed channel to an appear callback and ignores the coroutine
 * scope it receives.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

import kotlinx.coroutines.CoroutineScope

private class EpgGridAppearAction(
    private val onChannelAppear: (Channel) -> Unit,
    private val channel: Channel,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = onChannelAppear(channel)
}
