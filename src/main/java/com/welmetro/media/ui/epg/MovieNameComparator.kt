/*
 * Orders movies by name ascending, ignoring case by comparing lowercased names.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Movie

internal class MovieNameComparator<T> : Comparator<Movie> {
    override fun compare(o1: Movie, o2: Movie): Int = compareValues(
        o1.name.lowercase(),
        o2.name.lowercase()
    )
}
