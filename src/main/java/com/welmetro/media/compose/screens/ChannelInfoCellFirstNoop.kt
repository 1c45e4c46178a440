package com.welmetro.media.compose.screens

/**
 * Parameterless action that does nothing when it is invoked.
 */
internal object ChannelInfoCellFirstNoop : () -> Unit {
  override fun invoke() = Unit
}
