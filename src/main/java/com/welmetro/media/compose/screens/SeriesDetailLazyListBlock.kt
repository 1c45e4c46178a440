/*
 * Builds a series detail list as a LazyListScope function: two fixed items, then one episode row
 * per list entry. The season selector shares selectedSeason with the caller, so a tab change
 * updates that state. Which episodes appear depends only on the list passed in.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.model.Episode
import com.welmetro.media.model.Season
import com.welmetro.media.model.SeriesInfo

// Series header, season tabs, then one row per episode of the selected season.
internal class SeriesDetailLazyListBlock(
    private val episodes: List<Episode>,
    private val seriesInfo: SeriesInfo,
    private val seasons: List<Season>,
    private val selectedSeason: MutableIntState,
    private val client: XtreamClient,
    private val onPlayEpisode: (String, String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            SeriesHeaderItem(info = seriesInfo)
        }
        scope.item {
            SeasonSelectorItem(seasons = seasons, state = selectedSeason)
        }
        // Episode rows follow the two fixed items, so episode index 0 is the list's third item.
        scope.items(episodes.size) { index ->
            val episode = episodes.get(index)
            // On tap, a missing extension falls back to mp4 and an unparsable id to 0.
            EpisodeRow(episode = episode, onPlay = {
                val extension = episode.containerExtension ?: "mp4"
                val seriesId = episode.id?.toIntOrNull() ?: 0
                val streamUrl = client.getSeriesStreamUrl(seriesId, extension)
                val episodeTitle = "${seriesInfo.info?.name ?: ""} - ${episode.title ?: "Episode ${episode.episodeNum}"}"
                onPlayEpisode(streamUrl, episodeTitle)
            })
        }
    }
}
