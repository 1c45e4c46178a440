package com.welmetro.media.ui.epg

import com.welmetro.media.model.Movie

import java.util.Comparator

class MovieNameDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Operands are swapped to sort in descending order
        val aValue = (b as Movie).name.lowercase()
        // Lowercasing both names makes the order ignore case, so "b" and "B" compare equal.
        val bValue = (a as Movie).name.lowercase()
        return compareValues(aValue, bValue)
    }
}
