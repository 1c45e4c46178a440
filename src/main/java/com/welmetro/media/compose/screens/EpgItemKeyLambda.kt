/*
 * Adapts a Channel-based key function to an index lookup. An index outside items throws.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel

internal class EpgItemKeyLambda(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
