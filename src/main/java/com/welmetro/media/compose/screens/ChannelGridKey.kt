/*
 * Maps a grid index to a key by looking up that item first.
 */
package com.welmetro.media.compose.screens

internal class ChannelGridKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
