/*
 * Turns a list index into the key of that list item.
 */
package com.welmetro.media.compose.screens

private class EpisodesKey<T>(private val key: (T) -> Any,private val items: List<T>): Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return key(items[p1])
    }
}
