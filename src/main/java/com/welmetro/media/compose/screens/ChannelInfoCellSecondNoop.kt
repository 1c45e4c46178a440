package com.welmetro.media.compose.screens

/**
 * Parameterless action that does nothing when it is invoked, like its sibling.
 */
internal object ChannelInfoCellSecondNoop : () -> Unit {
  override fun invoke() = Unit
}
