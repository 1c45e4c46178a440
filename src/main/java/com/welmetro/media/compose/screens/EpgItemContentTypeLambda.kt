/*
 * Adapts a Channel-based content-type function to the index-based form a lazy list asks for, by
 * reading items by position.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal class EpgItemContentTypeLambda(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
