/*
 * Adapts a per-item content-type function to the index-based form a lazy grid takes.
 */
package com.welmetro.media.compose.screens

internal class ChannelGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
