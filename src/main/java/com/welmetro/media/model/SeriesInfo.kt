package com.welmetro.media.model

import com.google.gson.annotations.SerializedName

/** Answer of get_series_info: the series, its seasons and its episodes keyed by season number. */
data class SeriesInfo(
    @SerializedName("info") val info: Series?,
    @SerializedName("seasons") val seasons: List<Season>?,
    @SerializedName("episodes") val episodes: Map<String, List<Episode>>?
)

data class Season(
    @SerializedName("season_number") val seasonNumber: Int
)

data class Episode(
    @SerializedName("id") val id: String,
    @SerializedName("episode_num") val episodeNum: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("container_extension") val containerExtension: String?,
    @SerializedName("season") val season: Int?,
    @SerializedName("info") val info: EpisodeInfo?
)

data class EpisodeInfo(
    @SerializedName("duration") val duration: String?,
    @SerializedName("movie_image") val movieImage: String?
)
