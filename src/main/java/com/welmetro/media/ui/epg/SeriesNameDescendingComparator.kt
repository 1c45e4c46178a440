package com.welmetro.media.ui.epg

import com.welmetro.media.model.Series

import java.util.Comparator

class SeriesNameDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Operands are swapped to sort in descending order
        val aValue = (b as Series).name.lowercase()
        // Names differing only in case return 0, so neither is placed ahead of the other.
        val bValue = (a as Series).name.lowercase()
        return compareValues(aValue, bValue)
    }
}
