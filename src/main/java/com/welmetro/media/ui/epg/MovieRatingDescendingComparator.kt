package com.welmetro.media.ui.epg

import com.welmetro.media.model.Movie

import java.util.Comparator

class MovieRatingDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Operands are swapped to sort in descending order
        val aValue = (b as Movie).rating5based ?: 0.0
        // A null rating counts as 0.0, putting unrated movies after any positive rating.
        val bValue = (a as Movie).rating5based ?: 0.0
        return compareValues(aValue, bValue)
    }
}
