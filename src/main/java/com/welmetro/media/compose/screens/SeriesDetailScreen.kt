/*
 * Detail page for one series. It fetches SeriesInfo for seriesId from XtreamClient and shows a
 * spinner while loading. If the fetch produced nothing, it shows a failure message with a Go Back
 * button. Otherwise it shows the series header, a season picker and the episodes of the picked
 * season, looked up in info.episodes by the season number as a string. Tapping an episode builds a
 * PlayEpisodeAction from the episode, client, info and onPlayEpisode and runs it. At 600 dp and
 * wider the header sits in a 300 dp column beside the episodes; narrower screens put everything in
 * one scrolling list.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayCircleOutline
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.components.AppBackground
import com.welmetro.media.compose.theme.LocalDimensions
import com.welmetro.media.compose.theme.ThemeManager
import com.welmetro.media.compose.theme.themeColors
import com.welmetro.media.model.Episode
import com.welmetro.media.model.Season
import com.welmetro.media.model.SeriesInfo

// =====================================================================
// Series Detail Screen
// =====================================================================

@Composable
fun SeriesDetailScreen(
    seriesId: Int,
    onPlayEpisode: (String, String) -> Unit,
    onClose: () -> Unit
) {
    val client = remember { XtreamClient.getInstance() }
    val dimensions = LocalDimensions.current
    // Null both before the fetch finishes and after a failed fetch; isLoading tells the two apart.
    var seriesInfo by remember { mutableStateOf<SeriesInfo?>(null) }
    var isLoading by remember { mutableStateOf(true) }
    // Starts at season 1 whatever the series holds; if the episodes map has no "1" key, the list
    // is empty until another season is picked.
    var selectedSeason by remember { mutableIntStateOf(1) }

    // Only a successful result is stored; on failure seriesInfo stays null, and isLoading turns
    // false either way, which leads to the failure message.
    LaunchedEffect(seriesId) {
        client.getSeriesInfo(seriesId).onSuccess { seriesInfo = it }
        isLoading = false
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AppBackground()

        if (isLoading) {
            CircularProgressIndicator(
                color = Color(0xFFE94560),
                modifier = Modifier.align(Alignment.Center)
            )
        } else if (seriesInfo == null) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Failed to load series", color = Color.White.copy(alpha = 0.5f))
                Spacer(modifier = Modifier.height(16.dp))
                Button(onClick = onClose, content = goBackButtonLabel)
            }
        } else {
            // This branch already saw seriesInfo as non-null, but a delegated var cannot be smart
            // cast, so it is read once into info for everything below.
            val info = seriesInfo!!
            // Sorted by seasonNumber, so seasons listed as 3, 1, 2 appear as 1, 2, 3; a null list
            // gives no season labels.
            val seasons = info.seasons?.sortedBy { it.seasonNumber } ?: emptyList()
            // The map is keyed by text: selectedSeason 2 reads the key "2", and an absent key or a
            // null map gives an empty list.
            val episodes = info.episodes?.get(selectedSeason.toString()) ?: emptyList()

            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                IconButton(onClick = onClose, modifier = Modifier.padding(8.dp), content = backIcon)

                BoxWithConstraints(modifier = Modifier.weight(1f)) {
                    // Exactly 600 dp counts as wide, matching MainScreen, where only widths under
                    // 600 dp are compact.
                    val isWide = maxWidth >= 600.dp

                    if (isWide) {
                        Row(
                            modifier = Modifier.fillMaxSize().padding(16.dp),
                        ) {
                            // Left: poster + details
                            SeriesHeader(
                                info = info,
                                modifier = Modifier.width(300.dp)
                            )
                            Spacer(modifier = Modifier.width(24.dp))
                            // Right: seasons + episodes
                            Column(modifier = Modifier.weight(1f)) {
                                // Picking a season only changes selectedSeason; the episodes value
                                // above is recomputed on the next composition.
                                SeasonSelector(
                                    seasons = seasons,
                                    selectedSeason = selectedSeason,
                                    onSeasonSelected = { selectedSeason = it }
                                )
                                Spacer(modifier = Modifier.height(12.dp))
                                // The episode list scrolls on its own in the right column, while
                                // the header on the left stays in place.
                                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                                    items(episodes) { episode ->
                                        EpisodeRow(episode) {
                                            // PlayEpisodeAction(...) builds the action, and the
                                            // trailing () runs it at once on each tap.
                                            PlayEpisodeAction(episode, client, info, onPlayEpisode)()
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Header, season row and episodes share one LazyColumn, so on narrow
                        // screens they scroll away together.
                        LazyColumn(
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp)
                        ) {
                            // Header
                            item {
                                SeriesHeader(info, modifier = Modifier.width(140.dp).height(210.dp))
                            }
                            item {
                                SeasonSelector(
                                    seasons = seasons,
                                    selectedSeason = selectedSeason,
                                    onSeasonSelected = { selectedSeason = it }
                                )
                            }

                            // The same per-episode action as in the wide layout.
                            items(episodes) { episode ->
                                EpisodeRow(episode) {
                                    PlayEpisodeAction(episode, client, info, onPlayEpisode)()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lays out the poster and each text field of info.info, skipping every optional field that is null
 * or empty; only the name falls back, to "Unknown".
 */
@Composable
internal fun SeriesHeader(info: SeriesInfo, modifier: Modifier = Modifier) {
    val dimensions = LocalDimensions.current
    Column(modifier = modifier) {
        // The poster fills the header width at 2:3, so the 300 dp wide header gets a 450 dp tall
        // poster.
        AsyncImage(
            model = info.info?.cover,
            contentDescription = info.info?.name,
            modifier = Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(info.info?.name ?: "Unknown", color = Color.White, fontSize = dimensions.titleSize, fontWeight = FontWeight.Bold)
        // isNullOrEmpty on the safe-call chain is also true when info.info is null, so passing the
        // check means info.info and genre are both non-null for the !! reads; the rating, plot,
        // cast and director blocks follow the same pattern.
        if (!info.info?.genre.isNullOrEmpty()) Text(info.info!!.genre!!, color = Color.White.copy(alpha = 0.6f), fontSize = dimensions.caption2Size)
        if (!info.info?.rating.isNullOrEmpty()) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Icon(Icons.Default.Star, contentDescription = null, tint = Color.Yellow, modifier = Modifier.size(14.dp))
                Text(info.info!!.rating!!, color = Color.White.copy(alpha = 0.7f), fontSize = dimensions.caption2Size)
            }
        }
        if (!info.info?.plot.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            // The plot is cut at five lines with an ellipsis, and the cast below at two.
            Text(info.info!!.plot!!, color = Color.White.copy(alpha = 0.7f), fontSize = dimensions.captionSize, maxLines = 5, overflow = TextOverflow.Ellipsis)
        }
        if (!info.info?.cast.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            Text("Cast: ${info.info!!.cast}", color = Color.White.copy(alpha = 0.5f), fontSize = dimensions.caption2Size, maxLines = 2)
        }
        if (!info.info?.director.isNullOrEmpty()) {
            Text("Director: ${info.info!!.director}", color = Color.White.copy(alpha = 0.5f), fontSize = dimensions.caption2Size)
        }
    }
}

/**
 * Draws one tappable "Season N" label per season, in the theme's primary colour for
 * selectedSeason; it holds no state and reports the tapped number through onSeasonSelected.
 */
@Composable
internal fun SeasonSelector(
    seasons: List<Season>,
    selectedSeason: Int,
    onSeasonSelected: (Int) -> Unit
) {
    val context = LocalContext.current
    // Remembered without a key, so the colours come from the theme current at first composition.
    val colors = remember { themeColors(ThemeManager.getInstance(context).currentTheme) }
    val accentColor = colors.primary
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(seasons) { season ->
            val isSelected = season.seasonNumber == selectedSeason

            Text(
                text = "Season ${season.seasonNumber}",
                color = if (isSelected) accentColor else Color.White,
                modifier = Modifier.clickable { onSeasonSelected(season.seasonNumber) }
            )
        }
    }
}

/**
 * Shows one episode as a full-width card that calls onPlay on click and is highlighted with the
 * theme's primary colour while focused.
 */
@Composable
internal fun EpisodeRow(episode: Episode, onPlay: () -> Unit) {
    val dims = LocalDimensions.current
    val context = LocalContext.current
    val colors = remember { themeColors(ThemeManager.getInstance(context).currentTheme) }
    val accentColor = colors.primary
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The Surface and focusable share the interaction source, so isFocused follows D-pad focus on
    // the card.
    Surface(
        onClick = onPlay,
        modifier = Modifier.fillMaxWidth().focusable(interactionSource = interactionSource),
        shape = RoundedCornerShape(12.dp),
        color = if (isFocused) Color.White.copy(alpha = 0.12f) else Color.White.copy(alpha = 0.04f),
        border = if (isFocused) BorderStroke(1.dp, accentColor.copy(alpha = 0.5f)) else BorderStroke(0.5.dp, Color.White.copy(alpha = 0.06f)),
        interactionSource = interactionSource
    ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier.size(40.dp),
                        shape = RoundedCornerShape(8.dp),
                        color = if (isFocused) accentColor.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.1f)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Text(
                                text = "${episode.episodeNum}",
                                color = if (isFocused) accentColor else Color.White,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        // A null title falls back to "Episode N", using the episode number.
                        Text(
                            text = episode.title ?: "Episode ${episode.episodeNum}",
                            color = Color.White,
                            fontSize = dims.captionSize,
                            fontWeight = if (isFocused) FontWeight.SemiBold else FontWeight.Normal,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // Shown only when info and its duration are non-null; an empty duration
                        // still adds an empty line.
                        if (episode.info?.duration != null) {
                            Text(
                                text = episode.info!!.duration ?: "",
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = dims.caption2Size
                            )
                        }
                    }
                    Icon(
                        Icons.Default.PlayCircleOutline,
                        contentDescription = "Play",
                        tint = if (isFocused) accentColor else accentColor.copy(alpha = 0.7f),
                        modifier = Modifier.size(32.dp)
                    )
                }
    }
}

/**
 * Slot lambdas kept at top level and reused on every recomposition.
 */
private val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back",
        tint = Color.White,
    )
}

private val goBackButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Go Back", color = Color(0xFFE94560))
}
