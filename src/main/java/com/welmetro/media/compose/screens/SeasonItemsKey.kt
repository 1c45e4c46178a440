/*
 * Returns the key for the Season at a given index by applying the key function.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Season

private class SeasonItemsKey(private val key: (Season) -> Any,private val items: List<Season>): Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
