/*
 * Shows football fixtures for one chosen league: it picks the first category when the screen
 * opens, loads matches whenever the selection changes and, while any loaded match is live,
 * refetches every minute. ScoresScreen holds three pieces of state (selected category, match list,
 * loading flag), and both layouts read them. MatchList chooses between a spinner, an empty message
 * and the list, and MatchRow draws one fixture, using formatMatchTime for kick-offs that have not
 * started yet. Below 600dp width the leagues appear as a strip of chips above the list; at 600dp
 * or wider they appear in a fixed-width sidebar beside it.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.welmetro.media.api.FootballClient
import com.welmetro.media.compose.components.CategoryRow
import com.welmetro.media.compose.components.GlassCard
import com.welmetro.media.compose.theme.LocalDimensions
import com.welmetro.media.model.LeagueCategory
import com.welmetro.media.model.Match

import kotlinx.coroutines.delay

@Composable
fun ScoresScreen() {
    val dim = LocalDimensions.current
    // remember keeps the value from getInstance while this screen stays in composition, so
    // recompositions do not call it again.
    val client = remember { FootballClient.getInstance() }
    // Read once per entry into composition, so a later change in what getCategories returns is not
    // seen until the screen is recreated.
    val categories = remember { client.getCategories() }

    // Null until the effect below picks a default; each chip or sidebar click replaces it, and
    // that restarts the loading effect keyed on it.
    var selectedCategory by remember { mutableStateOf<LeagueCategory?>(null) }
    // Always replaced with a whole new list. The auto-refresh effect is keyed on it, so an
    // assigned list that is not equal to the current one restarts that effect.
    var matches by remember { mutableStateOf<List<Match>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once per entry into composition. With no categories nothing is
    // selected, no fetch happens, and the empty-state message shows.
    LaunchedEffect(Unit) {
        if (selectedCategory == null && categories.isNotEmpty()) {
            selectedCategory = categories.first()
        }
    }

    // A change of selectedCategory cancels this coroutine and launches a new one for the newly
    // chosen league.
    LaunchedEffect(selectedCategory) {
        // Before any selection exists there is nothing to load, so isLoading stays false and
        // matches stays empty.
        val cat = selectedCategory ?: return@LaunchedEffect
        isLoading = true
        // A failed fetch clears the list, so the previous league's fixtures are not left on screen
        // under the new league.
        client.getMatchesForCategory(cat)
            .onSuccess { matches = it }
            .onFailure { matches = emptyList() }
        isLoading = false
    }

    // Auto-refresh every 60s when there are live matches
    LaunchedEffect(matches) {
        // Keyed on matches, so each differing list, whether from a new selection or a refresh,
        // cancels the running loop and decides again whether to poll. Polling stops once a refresh
        // returns a list with no live match.
        val hasLive = matches.any { it.isLive }
        if (matches.isNotEmpty() && hasLive) {
            while (true) {
                // The first refetch comes a full 60 000 ms after the current list arrived, not
                // immediately.
                delay(60_000L)
                // Reads the selection when the timer fires. Refreshes leave isLoading untouched,
                // so no spinner appears, and a failed refresh keeps the last good list.
                selectedCategory?.let { cat ->
                    client.getMatchesForCategory(cat).onSuccess { matches = it }
                }
            }
        }
    }

    // Responsive: narrow → top league chips; wide → side sidebar
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // maxWidth comes from BoxWithConstraints. For example, a 480dp-wide slot gives the chip
        // strip, and an 800dp slot gives the sidebar.
        val isCompact = maxWidth < 600.dp
        if (isCompact) {
            Column(horizontalAlignment = Alignment.Start) {
                LazyRow(
                    modifier = Modifier.padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Items are keyed by league id, and duplicate ids in categories would make the
                    // lazy list throw.
                    items(categories, key = { it.id }) { cat ->
                        val selected = selectedCategory?.id == cat.id
                        // Selection is compared by id, so a category object equal in id but not
                        // identical still shows as selected.
                        Surface(
                            onClick = { selectedCategory = cat },
                            shape = RoundedCornerShape(20.dp),
                            color = Color.White.copy(alpha = if (selected) 0.2f else 0.06f),
                        ) {
                            Text(
                                cat.name,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                                color = if (selected) Color.White else Color.White.copy(alpha = 0.7f),
                                fontSize = dim.captionSize,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }
                // No modifier is passed here, so the list's fillMaxSize takes the space left under
                // the chip strip.
                MatchList(matches = matches, isLoading = isLoading)
            }
        } else {
            Row(verticalAlignment = Alignment.Top) {
                // League sidebar
                Column(
                    modifier = Modifier
                        .width(dim.sidebarWidth)
                        .fillMaxHeight()
                        .padding(top = 8.dp),
                ) {
                    Text(
                        "Leagues",
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                        color = Color.White.copy(alpha = 0.5f),
                        fontSize = dim.captionSize,
                    )
                    LazyColumn {
                        items(categories, key = { it.id }) { cat ->
                            CategoryRow(
                                name = cat.name,
                                isSelected = selectedCategory?.id == cat.id,
                                onClick = { selectedCategory = cat },
                            )
                        }
                    }
                }
                // weight(1f) gives the list all width left after the sidebar, and MatchList chains
                // fillMaxSize onto this modifier in every branch.
                MatchList(
                    matches = matches,
                    isLoading = isLoading,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

@Composable
private fun MatchList(matches: List<Match>, isLoading: Boolean, modifier: Modifier = Modifier) {
    val dim = LocalDimensions.current
    when {
        isLoading -> {
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color(0xFFE94560))
            }
        }
        matches.isEmpty() -> {
            Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(
                        Icons.Filled.SportsSoccer,
                        contentDescription = null,
                        modifier = Modifier.size(dim.searchNoResultsIconSize),
                        tint = Color.White.copy(alpha = 0.3f),
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "No fixtures found",
                        color = Color.White.copy(alpha = 0.5f),
                    )
                }
            }
        }
        else -> {
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 40.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Rows are keyed by match id, so a refresh that reorders matches keeps each row
                // tied to its match, and duplicate ids would throw.
                items(matches, key = { it.id }) { match ->
                    MatchRow(match)
                }
            }
        }
    }
}

@Composable
internal fun MatchRow(match: Match) {
    val dim = LocalDimensions.current
    // Live matches get double the card tint (0.06 against 0.03), so they stand out from finished
    // and scheduled ones.
    GlassCard(
        tintOpacity = if (match.isLive) 0.06f else 0.03f,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Competition name
            Text(
                (match.competition?.name ?: "").uppercase(),
                color = Color.White.copy(alpha = 0.4f),
                fontSize = dim.smallLabelSize,
                fontWeight = FontWeight.Medium,
            )

            // Main row: homeTeam — score/status — awayTeam
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Home team
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Falls back to the full team name when no short name is present, and long
                    // names are cut with an ellipsis on one line.
                    Text(
                        match.homeTeam.shortName ?: match.homeTeam.name,
                        color = Color.White,
                        fontSize = dim.teamNameFontSize,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(Modifier.width(12.dp))
                    // The crest value goes straight to Coil. The fixed size keeps the slot's width
                    // even when no image loads, so the names on both sides stay aligned.
                    AsyncImage(
                        model = match.homeTeam.crest,
                        contentDescription = null,
                        modifier = Modifier.size(dim.teamLogoSize),
                        contentScale = ContentScale.Fit,
                    )
                }

                // Center — score or time/status
                Column(
                    modifier = Modifier.width(dim.scoreColumnWidth),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Branch order decides the display: a match flagged both live and finished
                    // shows as live, and a match with none of the three flags falls to the dimmed
                    // score at the end.
                    when {
                        match.isLive -> {
                            Text(
                                match.scoreDisplay,
                                color = Color.Red,
                                fontSize = dim.scoreFontSize,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily.Monospace,
                            )
                            // Without a clock value the line reads "LIVE".
                            Text(
                                match.displayClock ?: "LIVE",
                                color = Color.Red,
                                fontSize = dim.caption2Size,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        match.isFinished -> {
                            Text(
                                match.scoreDisplay,
                                color = Color.White,
                                fontSize = dim.scoreFontSize,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = FontFamily.Monospace,
                            )
                            Text(
                                "FT",
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = dim.caption2Size,
                            )
                        }
                        // Scheduled matches show only the local kick-off time, never a score.
                        match.isScheduled -> {
                            Text(
                                formatMatchTime(match.utcDate),
                                color = Color.White.copy(alpha = 0.7f),
                                fontSize = dim.captionSize,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                        else -> {
                            Text(
                                match.scoreDisplay,
                                color = Color.White.copy(alpha = 0.5f),
                                fontSize = dim.captionSize,
                            )
                        }
                    }
                }

                // Away team
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Mirrors the home side with the crest first, so both crests sit next to the
                    // score column.
                    AsyncImage(
                        model = match.awayTeam.crest,
                        contentDescription = null,
                        modifier = Modifier.size(dim.teamLogoSize),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        match.awayTeam.shortName ?: match.awayTeam.name,
                        color = Color.White,
                        fontSize = dim.teamNameFontSize,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Turns a UTC timestamp into local 24-hour HH:mm. The pattern has no seconds, so an input with a
 * seconds field fails to parse at the literal Z and falls into the catch branch below.
 */
private fun formatMatchTime(utcDate: String): String {
    return try {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", java.util.Locale.US)
        // The Z in the pattern is a plain literal that carries no zone, so UTC has to be set here,
        // or the text would be read in the device's zone.
        sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
        val date = sdf.parse(utcDate) ?: return utcDate
        // A new SimpleDateFormat uses the device's default time zone, so this prints the kick-off
        // converted to local time.
        val displaySdf = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
        displaySdf.format(date)
    } catch (_: Exception) {
        // Returns at most the first 16 characters of the raw string, which for an ISO timestamp is
        // the date plus hours and minutes, still in UTC; shorter strings come back whole.
        utcDate.take(16)
    }
}
