/*
 * Shows a browsable grid of movies grouped by category, backed by the shared client. Categories
 * are fetched once, and the chosen category drives a fetch of its movies. The fetched list is then
 * sorted in memory whenever the list or the sort state changes. The available width picks either a
 * pill bar over the grid or a sidebar beside it. Both layouts share the same state and selection
 * callback. Each card reads watch progress and the watched flag from settings, then shows a badge
 * or progress bar and a star rating.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarHalf
import androidx.compose.material.icons.filled.StarOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.components.CategoryPillBar
import com.welmetro.media.compose.components.CategorySidebar
import com.welmetro.media.compose.components.GlassCardButton
import com.welmetro.media.compose.components.SortBar
import com.welmetro.media.compose.components.SortField
import com.welmetro.media.compose.components.SortState
import com.welmetro.media.compose.theme.LocalDimensions
import com.welmetro.media.compose.theme.PristineDimensions
import com.welmetro.media.model.Category
import com.welmetro.media.model.Movie
import com.welmetro.media.util.SettingsManager

@Composable
fun VodBrowseScreen(onMovieClick: (Movie) -> Unit) {
    val dim = LocalDimensions.current
    val client = remember { XtreamClient.getInstance() }
    var categories by remember { mutableStateOf<List<Category>>(emptyList()) }
    // Only this id goes through rememberSaveable, so only it survives recreation. The category
    // list and selected object use plain remember, so after recreation they are refetched and the
    // saved id is matched again.
    var savedCategoryId by rememberSaveable { mutableStateOf<String?>(null) }
    var selectedCategory by remember { mutableStateOf<Category?>(null) }
    var movies by remember { mutableStateOf<List<Movie>>(emptyList()) }
    var isLoading by remember { mutableStateOf(true) }
    var sortState by remember { mutableStateOf(SortState()) }

    // Keyed on Unit, so this runs once while the screen stays in composition. If the saved id is
    // null or not found among the fetched categories, the first category is used. On failure the
    // categories stay empty and no category is selected, so the second effect does nothing and the
    // grid shows its empty message.
    LaunchedEffect(Unit) {
        client.getVodCategories().onSuccess { cats ->
            categories = cats
            if (cats.isNotEmpty()) {
                selectedCategory = savedCategoryId?.let { id -> cats.find { it.categoryId == id } } ?: cats.first()
            }
        }
        // This is cleared whether the fetch succeeded or not. When a category was selected, the
        // effect below sets it back to true for the movie fetch.
        isLoading = false
    }

    // This reruns whenever the selection changes, and a newer run cancels an older one. On failure
    // the movie list is emptied, and loading is still cleared.
    LaunchedEffect(selectedCategory) {
        selectedCategory?.let { cat ->
            isLoading = true
            client.getVodStreams(cat.categoryId).onSuccess { movies = it }.onFailure { movies = emptyList() }
            isLoading = false
        }
    }

    // Captures four digits inside parentheses, for example "Title (2019)" gives 2019. It is
    // remembered so the pattern is not rebuilt on each recomposition.
    val yearRegex = remember { Regex("""\((\d{4})\)""") }

    // Recomputed only when the movie list or the sort state changes, not on every recomposition.
    val sortedMovies = remember(movies, sortState) {
        var result = when (sortState.field) {
            SortField.Name -> movies.sortedBy { it.name.lowercase() }
            // Missing ratings count as 0.0, so they come last in this descending order.
            SortField.Rating -> movies.sortedByDescending { it.rating5based ?: 0.0 }
            // Names without a parenthesized four-digit year get 0, so they come last.
            SortField.Year -> movies.sortedByDescending { m ->
                yearRegex.find(m.name)?.groupValues?.get(1)?.toIntOrNull() ?: 0
            }
            // The added values are compared as strings, not parsed. A null becomes empty text,
            // which comes last in this descending order.
            SortField.Recent -> movies.sortedByDescending { it.added ?: "" }
        }
        // Name sorts ascending by default and the other fields sort descending, so one reversal
        // gives the requested direction. For example, Rating with ascending set turns 4.5, 3.0,
        // 0.0 into 0.0, 3.0, 4.5. Reversing also flips the order of items with equal keys.
        if (sortState.ascending && sortState.field != SortField.Name) result = result.reversed()
        else if (!sortState.ascending && sortState.field == SortField.Name) result = result.reversed()
        result
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Widths under 600 dp get the stacked pill-bar layout, and anything wider gets the sidebar
        // layout.
        val isCompact = maxWidth < 600.dp
        if (isCompact) {
            Column {
                // Setting the selection restarts the movie effect, and the saved id is kept for
                // recreation.
                CategoryPillBar(categories, selectedCategory, { selectedCategory = it; savedCategoryId = it.categoryId })
                SortBar(sortState, onSortChanged = { sortState = it })
                MovieGrid(sortedMovies, isLoading, onMovieClick)
            }
        } else {
            Row {
                // The sidebar takes its width from the theme dimensions, and the weighted column
                // takes the rest of the row.
                CategorySidebar(categories, selectedCategory, { selectedCategory = it; savedCategoryId = it.categoryId }, modifier = Modifier.width(dim.sidebarWidth))
                Column(modifier = Modifier.weight(1f)) {
                    SortBar(sortState, onSortChanged = { sortState = it })
                    MovieGrid(sortedMovies, isLoading, onMovieClick)
                }
            }
        }
    }
}

/**
 * Loading is checked before emptiness, so the spinner hides the empty message while a fetch is
 * running. Grid keys come from streamId, and Compose lazy layouts require keys to be unique within
 * the list.
 */
@Composable
private fun MovieGrid(movies: List<Movie>, isLoading: Boolean, onMovieClick: (Movie) -> Unit, modifier: Modifier = Modifier) {
    val dim = LocalDimensions.current
    if (isLoading) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Color(0xFFE94560))
        }
    } else if (movies.isEmpty()) {
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("No movies found", color = Color.White.copy(alpha = 0.5f))
        }
    } else {
        // Adaptive cells fit as many columns as the minimum cell size allows, and they share any
        // leftover width.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(dim.cardGridMinSize),
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(dim.screenPadding),
            verticalArrangement = Arrangement.spacedBy(dim.cardGridRowSpacing),
            horizontalArrangement = Arrangement.spacedBy(dim.cardGridSpacing),
        ) {
            items(movies, key = { it.streamId }) { movie ->
                MovieCard(movie = movie, onClick = { onMovieClick(movie) })
            }
        }
    }
}

/**
 * Renders one poster card with an optional watched badge or progress strip, plus the title and
 * rating. The settings reads are remembered per streamId, so they do not refresh while the card
 * stays composed with the same id.
 */
@Composable
private fun MovieCard(movie: Movie, onClick: () -> Unit) {
    val dim = LocalDimensions.current
    val context = LocalContext.current
    val settings = remember { SettingsManager.getInstance(context) }
    val progress = remember(movie.streamId) { settings.getWatchProgress(movie.streamId) }
    val isWatched = remember(movie.streamId) { settings.isWatched(movie.streamId) }

    GlassCardButton(onClick = onClick) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box {
                AsyncImage(
                    model = movie.streamIcon,
                    contentDescription = movie.name,
                    modifier = Modifier.fillMaxWidth().height(dim.posterHeight).clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop,
                )
                // Watched badge
                if (isWatched) {
                    Box(
                        modifier = Modifier.align(Alignment.TopEnd).padding(6.dp)
                            .size(22.dp)
                            .background(Color(0xFF4CAF50), CircleShape)
                            .clip(CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Filled.CheckCircle, "Watched", modifier = Modifier.size(18.dp), tint = Color.White)
                    }
                }
                // Progress bar overlay
                if (progress != null && progress.duration > 0 && !isWatched) {
                    // The duration > 0 check above rules out division by zero. For example, 1200
                    // of 4800 gives 0.25, which fills a quarter of the strip. A position of 5400
                    // against 5000 would give 1.08, which is clamped to 1.0.
                    val pct = (progress.position.toFloat() / progress.duration).coerceIn(0f, 1f)
                    Box(
                        modifier = Modifier.align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .height(3.dp)
                            .background(Color.Black.copy(alpha = 0.5f)),
                    ) {
                        Box(
                            modifier = Modifier.fillMaxWidth(pct)
                                .fillMaxHeight()
                                .background(Color(0xFFE94560)),
                        )
                    }
                }
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 6.dp)
                    .heightIn(min = 48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Setting both maxLines and minLines to 2 gives every caption the same height,
                // whether the title is short or long.
                Text(
                    text = movie.name,
                    color = Color.White,
                    fontSize = dim.captionSize,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    minLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // A null rating or a rating of 0.0 shows no stars at all.
                movie.rating5based?.let { rating ->
                    if (rating > 0.0) {
                        Spacer(Modifier.height(4.dp))
                        StarRatingBar(rating, size = 12)
                    }
                }
            }
        }
    }
}

/**
 * Star i is full when the rating is at least i, half when it is at least i minus 0.5, and an
 * outline otherwise. For example, 3.7 gives three full stars, a half star and one outline. A
 * rating of 3.4 gives three full and two outlines, and anything above 5 shows five full stars. The
 * size is in dp.
 */
@Composable
private fun StarRatingBar(rating: Double, size: Int) {
    Row(horizontalArrangement = Arrangement.spacedBy(1.dp), verticalAlignment = Alignment.CenterVertically) {
        for (i in 1..5) {
            val icon = when {
                rating >= i -> Icons.Filled.Star
                rating >= i - 0.5 -> Icons.Filled.StarHalf
                else -> Icons.Filled.StarOutline
            }
            Icon(icon, contentDescription = null, modifier = Modifier.size(size.dp), tint = Color(0xFFFFC107))
        }
    }
}
