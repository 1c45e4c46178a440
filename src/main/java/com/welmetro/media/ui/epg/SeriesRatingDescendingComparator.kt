package com.welmetro.media.ui.epg

import com.welmetro.media.model.Series

import java.util.Comparator

class SeriesRatingDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Operands are swapped to sort in descending order
        val aValue = (b as Series).rating5based ?: 0.0
        // Null ratings become 0.0 and sort after every positive rating; equal ratings return 0.
        val bValue = (a as Series).rating5based ?: 0.0
        return compareValues(aValue, bValue)
    }
}
