package com.welmetro.media.ui.epg

import com.welmetro.media.model.Movie

import java.util.Comparator

/**
 * Elements must be Movie or the cast throws ClassCastException.
 */
class MovieAddedDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Operands are swapped to sort in descending order
        val aAdded = (b as Movie).added?.toLongOrNull() ?: 0L
        // Missing or non-numeric values count as 0, so they sort after any positive value.
        val bAdded = (a as Movie).added?.toLongOrNull() ?: 0L
        return compareValues(aAdded, bAdded)
    }
}
