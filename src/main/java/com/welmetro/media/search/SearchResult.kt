/*
 * Wraps channels, movies, series, guide listings and categories in one sealed type, so a single
 * list can hold and show them side by side. Each variant maps its source model onto the shared id,
 * title, subtitle and image fields when it is built. Callers supply the score, except for headers,
 * which always use zero.
 */
package com.welmetro.media.search

import com.welmetro.media.model.Category
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import com.welmetro.media.model.Movie
import com.welmetro.media.model.Series

/**
 * Individual search result
 */
sealed class SearchResult {
    abstract val id: String
    abstract val title: String
    abstract val subtitle: String?
    abstract val imageUrl: String?
    abstract val score: Int
    
    data class ChannelResult(
        val channel: Channel,
        override val score: Int
    ) : SearchResult() {
        /**
         * These values are computed once at construction and sit in the class body, so data-class
         * equality and copy use only the wrapped model and score.
         */
        override val id: String = channel.streamId.toString()
        override val title: String = channel.name
        override val subtitle: String? = "Live TV"
        override val imageUrl: String? = channel.streamIcon
    }
    
    data class VodResult(
        val vod: Movie,
        override val score: Int
    ) : SearchResult() {
        override val id: String = vod.streamId.toString()
        override val title: String = vod.name
        override val subtitle: String? = "VOD"
        override val imageUrl: String? = vod.streamIcon
    }
    
    data class SeriesResult(
        val series: Series,
        override val score: Int
    ) : SearchResult() {
        override val id: String = series.seriesId.toString()
        override val title: String = series.name
        /**
         * A release date of 2019 gives "Series • 2019", and a null date gives "Series".
         */
        override val subtitle: String? = series.releaseDate?.let { "Series • $it" } ?: "Series"
        override val imageUrl: String? = series.cover
    }
    
    data class EpgResult(
        val program: EpgListing,
        val channel: Channel,
        override val score: Int
    ) : SearchResult() {
        /**
         * Joining the program id and start time gives repeated airings of one program different
         * ids.
         */
        override val id: String = "${program.id}_${program.start}"
        /**
         * Uses the decoded title first, then the raw title, and "Unknown" when both are null.
         */
        override val title: String = program.decodedTitle ?: program.title ?: "Unknown"
        override val subtitle: String? = channel.name
        override val imageUrl: String? = channel.streamIcon
    }
    
    data class CategoryResult(
        val category: Category,
        val type: CategoryType,
        override val score: Int
    ) : SearchResult() {
        override val id: String = category.categoryId
        override val title: String = category.categoryName
        override val subtitle: String? = type.displayName
        override val imageUrl: String? = null
    }

    /** A section heading in a result list. */
    data class HeaderResult(
        override val title: String
    ) : SearchResult() {
        /**
         * The id comes only from the title, so two headers with the same title share an id.
         */
        override val id: String = "header_$title"
        override val subtitle: String? = null
        override val imageUrl: String? = null
        override val score: Int = 0
    }
    
    /**
     * Its label becomes the subtitle of a category result.
     */
    enum class CategoryType(val displayName: String) {
        LIVE("Live Category"),
        VOD("VOD Category"),
        SERIES("Series Category")
    }
}
