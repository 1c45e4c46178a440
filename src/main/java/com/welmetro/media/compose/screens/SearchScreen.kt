/*
 * Search tab over the lists cached in the shared XtreamClient. A first effect loads any channel,
 * VOD or series list that is absent or stale, and a second reruns SearchEngine whenever the query
 * or the loaded flag changes. The engine's results are mapped onto this screen's own SearchResult
 * types. The list turns these into rows, and a row's click plays a channel or movie or opens a
 * series by its id.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.components.GlassCardButton
import com.welmetro.media.compose.theme.LocalDimensions
import com.welmetro.media.model.Channel
import com.welmetro.media.model.Movie
import com.welmetro.media.search.SearchEngine
import kotlinx.coroutines.delay

/**
 * Slot lambdas at top level, passed as the same instances on every recomposition.
 */
private val searchPlaceholder: @Composable () -> Unit = { Text("Search channels, movies, series...") }

private val searchIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Search,
        contentDescription = null
    )
}

/**
 * Search tab: searches channels, movies and series through SearchEngine as SearchActivity does
 * (at least 2 characters, 300 ms debounce); a channel or movie plays, a series opens its detail.
 */
@Composable
fun SearchScreen(
    onPlayMovie: (Movie) -> Unit,
    onPlayLiveChannel: (Channel) -> Unit,
    onNavigateToSeries: (Int) -> Unit,
) {
    val context = LocalContext.current
    val dim = LocalDimensions.current
    // The singleton whose caches SearchEngine reads; remember only avoids looking it up again.
    val client = remember { XtreamClient.getInstance() }
    val searchEngine = remember { SearchEngine(context) }
    // The query survives recreation through rememberSaveable; results do not, and the search
    // effect rebuilds them from the restored query.
    var query by rememberSaveable { mutableStateOf("") }
    var results by remember { mutableStateOf<List<SearchResult>>(emptyList()) }
    var cacheLoaded by remember { mutableStateOf(false) }

    // The engine searches the client's cached lists, so the missing or stale ones are loaded first.
    LaunchedEffect(Unit) {
        // The channel list is loaded when absent or stale, the VOD and series lists only when
        // stale; the three loads run one after another in this coroutine.
        if (!client.hasChannelCache() || client.isChannelCacheStale()) client.loadAllLiveChannels()
        if (client.isVodCacheStale()) client.loadAllVodStreams()
        if (client.isSeriesCacheStale()) client.loadAllSeriesStreams()
        // Flipping this key restarts the search effect, so a query typed during loading is
        // searched again against the fresh lists.
        cacheLoaded = true
    }

    LaunchedEffect(query, cacheLoaded) {
        // Each change of query restarts the effect and cancels this delay, so typing "news"
        // quickly runs one search, for "news", 300 ms after the last key.
        delay(300)
        // Engine result kinds that have no row on this screen map to null and are dropped.
        results = searchEngine.search(query).mapNotNull { result ->
            when (result) {
                is com.welmetro.media.search.SearchResult.ChannelResult -> SearchResult.ChannelResult(result.channel)
                is com.welmetro.media.search.SearchResult.VodResult -> SearchResult.MovieResult(result.vod)
                is com.welmetro.media.search.SearchResult.SeriesResult -> SearchResult.SeriesResult(result.series)
                else -> null
            }
        }
    }

    Column(Modifier.fillMaxSize().padding(dim.screenPadding)) {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = searchPlaceholder,
            leadingIcon = searchIcon,
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White),
        )
        // The message depends only on the query: "a" shows the hint, while "zzz" with no matches,
        // or any longer query while the lists are still loading, shows the no-results text.
        if (results.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    if (query.length < 2) "Type at least 2 characters to search" else "No results found for \"$query\"",
                    color = Color.White.copy(alpha = 0.5f),
                )
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(results) { result ->
                    GlassCardButton(
                        onClick = {
                            when (result) {
                                is SearchResult.ChannelResult -> onPlayLiveChannel(result.channel)
                                is SearchResult.MovieResult -> onPlayMovie(result.movie)
                                is SearchResult.SeriesResult -> onNavigateToSeries(result.series.seriesId)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // Each row shows the result's imageUrl as a thumbnail, cropped to a 48
                            // dp rounded square.
                            AsyncImage(
                                model = result.imageUrl,
                                contentDescription = null,
                                modifier = Modifier.size(48.dp).clip(RoundedCornerShape(6.dp)),
                                contentScale = ContentScale.Crop,
                            )
                            Column(Modifier.padding(start = 12.dp)) {
                                Text(result.name, color = Color.White, fontSize = dim.bodySize, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                // The kind label follows the same three cases as the click
                                // handler.
                                Text(
                                    when (result) {
                                        is SearchResult.ChannelResult -> "Live TV"
                                        is SearchResult.MovieResult -> "Movie"
                                        is SearchResult.SeriesResult -> "Series"
                                    },
                                    color = Color.White.copy(alpha = 0.5f),
                                    fontSize = dim.captionSize,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
