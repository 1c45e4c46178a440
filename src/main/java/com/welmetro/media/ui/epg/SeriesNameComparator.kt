/*
 * Orders Series alphabetically by name, ignoring case, ascending.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Series

import java.util.Comparator

class SeriesNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Lowercasing makes "abc" and "ABC" compare as equal.
        val aValue = (a as Series).name.lowercase()
        val bValue = (b as Series).name.lowercase()
        return compareValues(aValue, bValue)
    }
}
