/*
 * A click handler that builds a stream URL and a display title for one episode and hands both to
 * onPlayEpisode.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.api.XtreamClient
import com.welmetro.media.model.Episode
import com.welmetro.media.model.SeriesInfo

internal class PlayEpisodeAction(private val episode: Episode,private val client: XtreamClient,private val info: SeriesInfo,private val onPlayEpisode: (String, String) -> Unit): Function0<Unit> {
    override fun invoke() {
        val ext = episode.containerExtension ?: "mp4"
        val url =
            client.getSeriesStreamUrl(episode.id?.toIntOrNull() ?: 0, ext)
        val seriesName = info.info?.name ?: ""
        // With a null title and episodeNum 3, this yields "<series name> - Episode 3".
        val title = "$seriesName - ${episode.title ?: "Episode ${episode.episodeNum}"}"
        return onPlayEpisode.invoke(url, title)
    }
}
