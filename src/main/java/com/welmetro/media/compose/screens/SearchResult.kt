/*
 * Wraps channels, movies and series in one type, so search lists can read a shared name and image
 * while each subclass keeps its model.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel
import com.welmetro.media.model.Movie
import com.welmetro.media.model.Series

/**
 * Sealed class representing a search result item.
 */
sealed class SearchResult(val name: String, val imageUrl: String?) {
    class ChannelResult(val channel: Channel) : SearchResult(channel.name, channel.streamIcon)
    class MovieResult(val movie: Movie) : SearchResult(movie.name, movie.streamIcon)
    /**
     * Series take their image from cover instead of streamIcon.
     */
    class SeriesResult(val series: Series) : SearchResult(series.name, series.cover)
}
