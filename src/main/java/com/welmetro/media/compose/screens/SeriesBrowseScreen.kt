/*
 * Shows a browsable grid of series that adapts to screen width, fed by the Xtream client. The
 * first effect loads the categories and picks the selected one. The second effect is keyed on that
 * selection and fetches the category's series into seriesList. sortedSeries derives the displayed
 * order from seriesList and sortState, and the same isLoading flag drives the spinner for both
 * fetches. Each card also reads watch progress and a watched flag from SettingsManager to draw a
 * badge or a progress bar.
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
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.graphics.RectangleShape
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
import com.welmetro.media.model.Series
import com.welmetro.media.util.SettingsManager

@Composable
fun SeriesBrowseScreen(
    onSeriesClick: (Series) -> Unit
) {
    val xtreamClient = remember { XtreamClient.getInstance() }
    val dims = LocalDimensions.current

    var categories by remember { mutableStateOf<List<Category>>(emptyList()) }
    // Only the id is saved, because the Category object itself is held with plain remember. After
    // recreation selectedCategory starts null and is rebuilt from this id once the categories
    // load.
    var savedCategoryId by rememberSaveable { mutableStateOf<String?>(null) }
    var selectedCategory by remember { mutableStateOf<Category?>(null) }
    var seriesList by remember { mutableStateOf<List<Series>>(emptyList()) }
    // Starts true so the grid shows a spinner until the category request finishes, rather than
    // flashing "No series found".
    var isLoading by remember { mutableStateOf(true) }
    var sortState by remember { mutableStateOf(SortState()) }

    // Runs once when the screen enters composition. If the category request fails, categories
    // stays empty and selectedCategory stays null. The series effect then does nothing, so
    // clearing isLoading leaves the grid showing its empty text.
    LaunchedEffect(Unit) {
        xtreamClient.getSeriesCategories().onSuccess { cats ->
            categories = cats
            if (cats.isNotEmpty()) {
                // Restore the previously chosen category, else fall back to the first one
                val savedId = savedCategoryId
                // Example: with a saved id of "12" that is absent from the new list, find returns
                // null and the elvis falls back to cats.first().
                selectedCategory = (if (savedId != null) {
                    cats.find { it.categoryId == savedId }
                } else {
                    null
                }) ?: cats.first()
            }
        }
        isLoading = false
    }

    // Both values are written together so the saveable id always matches the visible selection.
    val onCategorySelected: (Category) -> Unit = { cat: Category ->
        selectedCategory = cat
        savedCategoryId = cat.categoryId
    }

    // Keyed on the selection, so picking another category cancels the running fetch. On failure
    // the list is emptied, so no other category's series stay under this one.
    LaunchedEffect(selectedCategory) {
        selectedCategory?.let { category ->
            isLoading = true
            xtreamClient.getSeries(category.categoryId).onSuccess { list ->
                seriesList = list
            }.onFailure { seriesList = emptyList() }
            // Runs after success or failure alike; a later selection sets it back to true when its
            // own fetch starts.
            isLoading = false
        }
    }

    // Captures a four-digit run inside parentheses, so "Dark (2017)" yields 2017.
    val yearRegex = remember { Regex("""\((\d{4})\)""") }
    // Recomputed only when the fetched list or the sort choice changes, not on every
    // recomposition.
    val sortedSeries = remember(seriesList, sortState) {
        // The title year wins over the release date; otherwise the first four characters of
        // releaseDate are used, so "2015-03-01" gives 2015. A series with neither gets 0 and lands
        // at the end of the default descending order.
        fun extractSeriesYear(series: Series): Int =
            yearRegex.find(series.name)?.groupValues?.get(1)?.toIntOrNull()
                ?: series.releaseDate?.take(4)?.toIntOrNull()
                ?: 0
        // Each branch sorts in its field's default direction, and the flip below inverts it.
        // Rating with ascending true is reversed to lowest first, while Name with ascending true
        // is kept A-Z.
        val sorted = when (sortState.field) {
            SortField.Name -> seriesList.sortedBy { it.name.lowercase() }
            // Missing ratings count as 0.0, so they sort after every rated series in the
            // descending order.
            SortField.Rating -> seriesList.sortedByDescending { it.rating5based ?: 0.0 }
            SortField.Year -> seriesList.sortedByDescending { extractSeriesYear(it) }
            // lastModified is compared as a string, with null treated as the empty string, which
            // sorts after any non-empty value when descending.
            SortField.Recent -> seriesList.sortedByDescending { it.lastModified ?: "" }
        }
        // Name defaults ascending (A-Z), others default descending
        if (sortState.ascending && sortState.field != SortField.Name) sorted.reversed()
        else if (!sortState.ascending && sortState.field == SortField.Name) sorted.reversed()
        else sorted
    }

    // Removes a "| Series" or "| series" marker and the spaces around it wherever it occurs, so
    // "Drama | Series" becomes "Drama".
    val cleanCategoryName: (String) -> String = { name ->
        name.replace(Regex("""\s*\|\s*[Ss]eries"""), "")
    }

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Widths under 600dp get a horizontal pill bar above the grid; anything wider gets a
        // fixed-width sidebar beside it.
        if (maxWidth < 600.dp) {
            // Phone: pill bar + grid
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CategoryPillBar(
                    categories = categories,
                    selectedCategory = selectedCategory,
                    onCategorySelected = onCategorySelected,
                    cleanName = cleanCategoryName
                )
                SortBar(sortState) { sortState = it }
                SeriesGrid(
                    list = sortedSeries,
                    isLoading = isLoading,
                    onSeriesClick = onSeriesClick
                )
            }
        } else {
            // Wide screens: sidebar + grid
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                CategorySidebar(
                    categories = categories,
                    selectedCategory = selectedCategory,
                    onCategorySelected = onCategorySelected,
                    modifier = Modifier
                        .width(dims.sidebarWidth),
                    cleanName = cleanCategoryName
                )
                // The weight gives the sort bar and grid all the width left over after the
                // sidebar.
                Column(modifier = Modifier.weight(1f)) {
                    SortBar(sortState) { sortState = it }
                    SeriesGrid(
                        list = sortedSeries,
                        isLoading = isLoading,
                        onSeriesClick = onSeriesClick
                    )
                }
            }
        }
    }
}

/**
 * Loading is checked before emptiness, so a spinner replaces any previous list while a new
 * category is fetching.
 */
@Composable
private fun SeriesGrid(
    list: List<Series>,
    isLoading: Boolean,
    onSeriesClick: (Series) -> Unit,
    modifier: Modifier = Modifier
) {
    val dims = LocalDimensions.current
    if (isLoading) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = Color(0xFFE94560))
        }
    } else if (list.isEmpty()) {
        Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("No series found", color = Color.White.copy(alpha = 0.5f))
        }
    } else {
        LazyVerticalGrid(
            columns = GridCells.Adaptive(dims.cardGridMinSize),
            contentPadding = PaddingValues(dims.screenPadding),
            horizontalArrangement = Arrangement.spacedBy(dims.cardGridSpacing),
            verticalArrangement = Arrangement.spacedBy(dims.cardGridRowSpacing),
            modifier = modifier.fillMaxSize()
        ) {
            // Keys must be unique within the list, because the lazy grid rejects duplicate keys.
            // They also let the grid keep each card's remembered state tied to its series when the
            // order changes.
            items(list, key = { it.seriesId }) { s ->
                SeriesCard(series = s, onClick = { onSeriesClick(s) })
            }
        }
    }
}

/**
 * Star i is full when the rating reaches i and half when it reaches i - 0.5; otherwise it is an
 * outline. For 3.7, stars 1-3 are full, star 4 is half (3.7 >= 3.5) and star 5 is an outline. size
 * is in dp.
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
            Icon(icon, null, modifier = Modifier.size(size.dp), tint = Color(0xFFFFC107))
        }
    }
}

@Composable
internal fun SeriesCard(series: Series, onClick: () -> Unit) {
    val dims = LocalDimensions.current
    val context = LocalContext.current
    val settingsManager = remember { SettingsManager.getInstance(context) }
    // Both values are read once per seriesId and kept for as long as the card stays composed. A
    // change in SettingsManager shows up only when the card is recomposed with a different id or
    // re-enters composition.
    val progress = remember(series.seriesId) { settingsManager.getWatchProgress(series.seriesId) }
    val isWatched = remember(series.seriesId) { settingsManager.isWatched(series.seriesId) }

    GlassCardButton(onClick = onClick) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                AsyncImage(
                    model = series.cover,
                    contentDescription = series.name,
                    modifier = Modifier
                        .fillMaxWidth().height(dims.posterHeight)
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                    contentScale = ContentScale.Crop
                )
                // Watched check badge — top-right
                if (isWatched) {
                    // The badge is drawn after the poster inside the Box, so it sits on top of the
                    // image.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(6.dp)
                            .size(22.dp)
                            .background(Color(0xFF4CAF50), CircleShape)
                            .clip(CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Filled.CheckCircle,
                            contentDescription = "Watched",
                            modifier = Modifier.size(18.dp),
                            tint = Color.White
                        )
                    }
                }
                // Progress bar — bottom
                if (progress != null && progress.duration > 0L && !isWatched) {
                    // The enclosing check skips watched series and a zero duration, which would
                    // otherwise divide by zero. Example: position 30000 of duration 120000 fills
                    // 0.25 of the width, and a position past the end is clamped to 1.
                    val progressFraction = (progress.position.toFloat() / progress.duration).coerceIn(0f, 1f)
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .height(3.dp)
                            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
                    ) {
                        // The inner box fills the computed fraction of the dark track behind it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progressFraction)
                                .fillMaxHeight()
                                .background(Color(0xFFE94560), RectangleShape)
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
                    .defaultMinSize(minHeight = 48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // minLines of 2 keeps one-line titles as tall as two-line ones, so cards in a row
                // line up.
                Text(
                    text = series.name, color = Color.White, fontSize = dims.captionSize,
                    textAlign = TextAlign.Center, maxLines = 2, minLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // A null or zero rating draws neither stars nor the spacer above them.
                series.rating5based?.let { rating ->
                    if (rating > 0.0) {
                        Spacer(modifier = Modifier.height(4.dp))
                        StarRatingBar(rating = rating, size = 12)
                    }
                }
            }
        }
    }
}
