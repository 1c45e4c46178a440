/*
 * Emits one lazy-list row per episode. A row's play action builds the stream URL and a display
 * title, then hands both to onPlayEpisode.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.lazy.LazyListScope
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.model.Episode
import com.welmetro.media.model.SeriesInfo

internal class EpisodeListBlock(
    private val episodes: List<Episode>,
    private val client: XtreamClient,
    private val seriesInfo: SeriesInfo,
    private val onPlayEpisode: (String, String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(episodes.size) { index ->
            val episode = episodes[index]
            // These values are built on each tap. No extension means mp4, and a null or
            // non-numeric id means 0. A missing series name gives a title like " - Episode 3".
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
