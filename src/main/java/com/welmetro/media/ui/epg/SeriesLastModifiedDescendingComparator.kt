/*
 * Orders Series items by numeric lastModified, newest first.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Series

import java.util.Comparator

class SeriesLastModifiedDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Operands are swapped to sort in descending order
        val aAdded = (b as Series).lastModified?.toLongOrNull() ?: 0L
        // Missing or unparsable values become 0L, so such series end up last, e.g. "500" sorts
        // before null.
        val bAdded = (a as Series).lastModified?.toLongOrNull() ?: 0L
        return compareValues(aAdded, bAdded)
    }
}
