/*
 * Orders Series items by numeric lastModified, oldest first, for ascending sorting.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Series

import java.util.Comparator

class SeriesLastModifiedComparator<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        // Missing or non-numeric values count as 0L, so they sort first.
        val aAdded = (a as Series).lastModified?.toLongOrNull() ?: 0L
        val bAdded = (b as Series).lastModified?.toLongOrNull() ?: 0L
        return compareValues(aAdded, bAdded)
    }
}
