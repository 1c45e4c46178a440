/*
 * Looks up the Season at an index and returns its content type from contentType.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Season

private class SeasonItemsContentType(private val contentType: (Season) -> Any?,private val items: List<Season>): Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
