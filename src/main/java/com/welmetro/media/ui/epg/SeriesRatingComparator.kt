/*
 * Orders Series by rating5based, lowest first, for ascending sorting.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Series

import java.util.Comparator

class SeriesRatingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // A null rating counts as 0.0, tying with an explicit zero.
        val aValue = (a as Series).rating5based ?: 0.0
        val bValue = (b as Series).rating5based ?: 0.0
        return compareValues(aValue, bValue)
    }
}
