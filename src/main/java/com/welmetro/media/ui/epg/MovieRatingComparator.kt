/*
 * Orders movies by rating5based ascending, treating a missing rating as 0.0.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Movie

internal class MovieRatingComparator<T> : Comparator<Movie> {
    override fun compare(o1: Movie, o2: Movie): Int = compareValues(
        o1.rating5based ?: 0.0,
        o2.rating5based ?: 0.0
    )
}
