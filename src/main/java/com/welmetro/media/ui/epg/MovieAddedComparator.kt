/*
 * Orders movies by added as a number, ascending; absent or non-numeric values count as 0.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Movie

internal class MovieAddedComparator<T> : Comparator<Movie> {
    override fun compare(o1: Movie, o2: Movie): Int = compareValues(
        o1.added?.toLongOrNull() ?: 0L,
        o2.added?.toLongOrNull() ?: 0L
    )
}
