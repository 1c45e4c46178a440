/*
 * Builds the Live tab from the Xtream client. Categories load once, and the chosen category's
 * channels reload whenever the selection changes. The channels show as a time-scaled guide or a
 * card grid. Width picks the layout: under 600 dp a pill bar and a mode toggle sit above the
 * content; otherwise a category sidebar carries a LibVLC mini player that follows the focused
 * channel. loadEpgIfNeeded fetches a guide row's short EPG at most once at a time per stream,
 * sharing the epgData and loadingEpgChannels states with the grid. Playing a channel records it as
 * last played and last watched before handing it on.
 */
package com.welmetro.media.compose.screens

import android.net.Uri
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.components.CategoryPillBar
import com.welmetro.media.compose.components.CategorySidebar
import com.welmetro.media.compose.components.GlassCardButton
import com.welmetro.media.compose.theme.LocalDimensions
import com.welmetro.media.model.Category
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import com.welmetro.media.util.SettingsManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

/** Height of one guide row. */
internal val EPG_ROW_HEIGHT = 72.dp

/** The guide is drawn 4 dp a minute, the scale of EpgChannelRowContent's current-time line. */
internal const val DP_PER_MINUTE = 4f

/**
 * Live tab: categories, the channels of the selected one as a guide (EPG) or as a grid, and on
 * wide screens a sidebar with a mini player previewing the focused channel. A click plays the
 * channel through onPlayLiveChannel.
 */
@Composable
fun LiveBrowseScreen(onPlayLiveChannel: (Channel) -> Unit) {
    val context = LocalContext.current
    val dim = LocalDimensions.current
    // remember keeps one client and one settings object across recompositions instead of calling
    // getInstance on each pass.
    val client = remember { XtreamClient.getInstance() }
    val settings = remember { SettingsManager.getInstance(context) }
    val coroutineScope = rememberCoroutineScope()

    // Held with plain remember; the category list is fetched again whenever this screen enters
    // composition.
    var categories by remember { mutableStateOf<List<Category>>(emptyList()) }
    // Only the category id survives recreation through rememberSaveable; the first load maps it
    // back to a Category object from the fresh list.
    val savedCategoryId = rememberSaveable(init = SavedCategoryIdInit)
    val selectedCategory = remember { mutableStateOf<Category?>(null) }
    var channels by remember { mutableStateOf<List<Channel>>(emptyList()) }
    // Starts true so the spinner shows before the first category fetch returns.
    var isLoading by remember { mutableStateOf(true) }
    val viewMode = rememberSaveable { mutableStateOf(LiveViewMode.EPG) }
    // The stream id of the last channel played from here, used to highlight its row in the guide.
    val lastPlayedStreamId = rememberSaveable(init = LastPlayedStreamIdInit)
    // A snapshot of the favourite ids from settings, refreshed after every toggle.
    var favouriteIds by remember { mutableStateOf(settings.getFavourites()) }
    // Maps stream id to its guide listings; a key holding an empty list means loaded with nothing
    // to show, which is also how a failed load ends up.
    val epgData = remember { mutableStateOf<Map<Int, List<EpgListing>>>(emptyMap()) }
    // Stream ids whose short-EPG request is in flight.
    val loadingEpgChannels = remember { mutableStateOf<Set<Int>>(emptySet()) }
    // The channel whose guide cell last took focus; in the wide layout it drives the mini player.
    val focusedChannel = remember { mutableStateOf<Channel?>(null) }
    // Title, description and time of the focused programme, shown under the mini player.
    val nowPlayingTitle = remember { mutableStateOf<String?>(null) }
    val nowPlayingDesc = remember { mutableStateOf<String?>(null) }
    val nowPlayingTime = remember { mutableStateOf<String?>(null) }

    // Keyed on Unit, so this runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        // On failure categories stay empty and nothing is selected, so the screen ends up on "No
        // channels found".
        client.getLiveCategories().onSuccess { cats ->
            categories = cats
            if (cats.isNotEmpty()) {
                // Prefers the saved category. For example, with "12" saved and the panel now
                // returning only "3" and "7", find gives null and "3" is selected.
                selectedCategory.value = savedCategoryId.value?.let { id -> cats.find { it.categoryId == id } } ?: cats.first()
            }
        }
        // Cleared even when the fetch failed, so the spinner cannot stay up. A selected category
        // restarts loading in the next effect.
        isLoading = false
    }

    // Keyed on the selected value, so a new pick cancels the running fetch and starts another.
    // Setting an equal value again triggers nothing, because mutableStateOf compares structurally.
    LaunchedEffect(selectedCategory.value) {
        selectedCategory.value?.let { cat ->
            isLoading = true
            // A failed fetch empties the list rather than leaving the previous category's channels
            // in place.
            client.getLiveStreams(cat.categoryId).onSuccess { channels = it }.onFailure { channels = emptyList() }
            isLoading = false
        }
    }

    // The id is saved before onPlayLiveChannel runs, so the guide's highlight is already set if
    // this screen composes again.
    val playChannel: (Channel) -> Unit = { channel ->
        lastPlayedStreamId.value = channel.streamId
        settings.addToLastWatched(channel.streamId)
        onPlayLiveChannel(channel)
    }
    // Rereads the whole set from settings rather than editing a local copy, so the star state is
    // always what settings hold.
    val toggleFavourite: (Channel) -> Unit = { channel ->
        settings.toggleFavourite(channel.streamId)
        favouriteIds = settings.getFavourites()
    }

    // inSidebarLayout selects the callback variants whose focus results reach the sidebar preview.
    val content: @Composable (Boolean) -> Unit = { inSidebarLayout ->
        if (isLoading && channels.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color(0xFFE94560))
            }
        } else if (channels.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No channels found", color = Color.White.copy(alpha = 0.5f))
            }
        } else if (viewMode.value == LiveViewMode.GRID) {
            // The grid takes only the channels and the play callback; it shows no guide data and
            // loads none.
            ChannelGrid(channels, playChannel)
        } else if (inSidebarLayout) {
            // Same guide as the compact branch, except for the Sidebar variants of the appear,
            // focus and programme-focus callbacks.
            EpgGrid(
                channels, epgData.value, loadingEpgChannels.value, lastPlayedStreamId.value, favouriteIds,
                onChannelClick = playChannel,
                onToggleFavourite = toggleFavourite,
                onChannelAppear = SidebarEpgLoadOnChannelClick(epgData.value.keys, loadingEpgChannels, coroutineScope, client, epgData),
                onChannelFocused = SidebarFocusedChannelSetter(focusedChannel),
                onProgramFocused = SidebarNowPlayingUpdater(nowPlayingTitle, nowPlayingDesc, nowPlayingTime),
            )
        } else {
            EpgGrid(
                channels, epgData.value, loadingEpgChannels.value, lastPlayedStreamId.value, favouriteIds,
                onChannelClick = playChannel,
                onToggleFavourite = toggleFavourite,
                onChannelAppear = EpgLoadOnChannelClick(epgData.value.keys, loadingEpgChannels, coroutineScope, client, epgData),
                onChannelFocused = FocusedChannelSetter(focusedChannel),
                onProgramFocused = NowPlayingUpdater(nowPlayingTitle, nowPlayingDesc, nowPlayingTime),
            )
        }
    }

    // BoxWithConstraints supplies maxWidth, so the layout choice follows the width this screen
    // gets, not the display size.
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // Below 600dp the sidebar (and its mini player) gives way to a pill bar and the mode toggle.
        val isCompact = maxWidth < 600.dp
        if (isCompact) {
            Column {
                // The selection callback gets both the selection and the saved-id state.
                CategoryPillBar(categories, selectedCategory.value, CategorySelectionCallback(selectedCategory, savedCategoryId))
                Box(Modifier.padding(horizontal = dim.screenPadding, vertical = 4.dp)) {
                    ViewModeToggle(viewMode.value, LiveViewModeSetter(viewMode))
                }
                content(false)
            }
        } else {
            // Exists only while the wide branch is composed. The VLC caching options are in
            // milliseconds, so 500 keeps the preview's start-up buffer to half a second.
            val libVlc = remember { LibVLC(context, arrayListOf("--network-caching=500", "--live-caching=500")) }
            // One player is reused for every focused channel; each focus change swaps its media.
            val miniPlayer = remember { MediaPlayer(libVlc) }
            val previewChannel = remember { mutableStateOf<Channel?>(null) }
            val miniPlayerSurfaceReady = remember { mutableStateOf(false) }
            // Keyed on the player, so disposal runs when the wide branch leaves composition, for
            // instance when the width drops below 600 dp.
            DisposableEffect(miniPlayer) { MiniPlayerDisposer(miniPlayer, libVlc) }
            // The focused channel plays in the mini player once its surface is ready.
            LaunchedEffect(focusedChannel.value, miniPlayerSurfaceReady.value) {
                val channel = focusedChannel.value
                // Either key restarts this, whether focus moves to another channel or the
                // TextureView's surface becomes ready after focus had already landed.
                if (channel != null && miniPlayerSurfaceReady.value) {
                    previewChannel.value = channel
                    val media = Media(libVlc, Uri.parse(client.getLiveStreamUrl(channel.streamId)))
                    miniPlayer.setMedia(media)
                    // LibVLC objects are reference counted and the player holds its own reference
                    // after setMedia, so this local one is released right away.
                    media.release()
                    miniPlayer.play()
                }
            }
            // Gathers the player and the preview, focus, now-playing and view-mode states for the
            // sidebar's top content.
            val sidebarPreview = SidebarPreviewContent(
                miniPlayer, previewChannel, focusedChannel, miniPlayerSurfaceReady,
                nowPlayingTitle, nowPlayingDesc, nowPlayingTime, viewMode,
            )
            Row {
                CategorySidebar(
                    categories, selectedCategory.value, CategorySelectedHandler(selectedCategory, savedCategoryId),
                    modifier = Modifier.width(dim.sidebarWidth),
                    topContent = { sidebarPreview() },
                )
                // weight(1f) gives the content all the width the fixed-width sidebar leaves.
                Box(Modifier.weight(1f)) { content(true) }
            }
        }
    }
}

@Composable
private fun ChannelGrid(channels: List<Channel>, onChannelClick: (Channel) -> Unit) {
    val dim = LocalDimensions.current
    // The item content is built over the same list whose size is passed as count, so every index
    // is in range.
    val itemContent = ChannelGridItemContent(channels, onChannelClick)
    // GridCells.Adaptive fits as many columns as leave each at least cardGridMinSize after
    // spacing, then stretches them to fill the row.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(dim.cardGridMinSize),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(dim.screenPadding),
        verticalArrangement = Arrangement.spacedBy(dim.cardGridRowSpacing),
        horizontalArrangement = Arrangement.spacedBy(dim.cardGridSpacing),
    ) {
        // Lazy grid keys must be unique, so channels whose keys repeat would make the grid throw.
        items(
            count = channels.size,
            key = ChannelGridKey({ ChannelGridStreamIdSelector(it as Channel) }, channels),
            contentType = ChannelGridContentType(ChannelGridNoKey, channels),
        ) { index -> itemContent.invoke(this, index) }
    }
}

/** The guide: one EpgChannelRowContent row per channel, all programme strips scrolling together. */
@Composable
private fun EpgGrid(
    channels: List<Channel>,
    epgData: Map<Int, List<EpgListing>>,
    loadingChannels: Set<Int>,
    playingChannelId: Int?,
    favouriteIds: Set<Int>,
    onChannelClick: (Channel) -> Unit,
    onToggleFavourite: (Channel) -> Unit,
    onChannelAppear: (Channel) -> Unit = EpgGridChannelIgnore,
    onChannelFocused: (Channel) -> Unit = EpgGridFocusIgnore,
    onProgramFocused: (String?, String?, String?) -> Unit = EpgGridTextIgnore,
) {
    // One ScrollState is handed to every row, which is what makes all the programme strips scroll
    // horizontally in step.
    val horizontalScrollState = rememberScrollState()
    val scrollScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Read on every recomposition, so the "now" highlight moves as the screen recomposes, while
    // the grid's start does not.
    val now = System.currentTimeMillis()
    // The grid starts at the last full half hour and spans four hours.
    val gridStartMs = remember { now - now % 1_800_000L }
    val gridStartSeconds = gridStartMs / 1000
    val gridEndSeconds = gridStartSeconds + 4 * 3600
    // Four hours is 240 minutes; at 4 dp a minute that gives 960 dp of strip width.
    val totalWidthDp = (gridEndSeconds - gridStartSeconds) / 60f * DP_PER_MINUTE
    // Now is passed in seconds, for the guide timestamps, and in milliseconds; the grid start goes
    // in both units too.
    val rowContent = EpgChannelRowContent(
        channels, onChannelAppear, epgData, loadingChannels, playingChannelId, favouriteIds,
        onChannelClick, onToggleFavourite, horizontalScrollState, onChannelFocused, onProgramFocused,
        now / 1000, totalWidthDp, gridStartSeconds, gridEndSeconds, now, gridStartMs, scrollScope, density,
    )
    LazyColumn(Modifier.fillMaxSize()) {
        // As in the channel grid, the keys must be unique within channels.
        items(
            count = channels.size,
            key = EpgItemKeyLambda(EpgGridStreamIdSelector, channels),
            contentType = EpgItemContentTypeLambda(EpgItemsNullKeyLambda, channels),
        ) { index -> rowContent.invoke(this, index) }
    }
}

@Composable
internal fun ChannelCard(channel: Channel, onClick: () -> Unit) {
    val dim = LocalDimensions.current
    GlassCardButton(onClick = onClick) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // contentDescription is null because the name below already labels the card.
            AsyncImage(
                model = channel.streamIcon,
                contentDescription = null,
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Fit,
            )
            Text(
                text = channel.name,
                color = Color.White,
                fontSize = dim.captionSize,
                textAlign = TextAlign.Center,
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 6.dp),
            )
        }
    }
}

/** The fixed cell at the start of a guide row: logo, name and favourite star. */
@Composable
internal fun ChannelInfoCell(
    channel: Channel,
    isPlaying: Boolean,
    isFavourite: Boolean,
    onClick: () -> Unit,
    onToggleFavourite: () -> Unit = ChannelInfoCellFirstNoop,
    onFocused: () -> Unit = ChannelInfoCellSecondNoop,
) {
    val dim = LocalDimensions.current
    // onFocusChanged sits before clickable so it sees the focus of the focusable node clickable
    // adds. The background comes before padding, so the playing tint covers the whole cell.
    Row(
        modifier = Modifier
            .width(dim.epgChannelWidth)
            .height(EPG_ROW_HEIGHT)
            .background(if (isPlaying) Color(0xFFE94560).copy(alpha = 0.2f) else Color.Transparent)
            .onFocusChanged { if (it.isFocused) onFocused() }
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = channel.streamIcon,
            contentDescription = null,
            modifier = Modifier.size(36.dp).clip(RoundedCornerShape(6.dp)),
            contentScale = ContentScale.Fit,
        )
        Text(
            text = channel.name,
            color = Color.White,
            fontSize = dim.captionSize,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
        )
        // The star's own clickable takes taps on the star, so toggling a favourite does not play
        // the channel.
        Icon(
            if (isFavourite) Icons.Filled.Star else Icons.Filled.StarBorder,
            contentDescription = if (isFavourite) "Remove favourite" else "Add favourite",
            tint = if (isFavourite) Color(0xFFFFC107) else Color.White.copy(alpha = 0.4f),
            modifier = Modifier.size(20.dp).clickable(onClick = onToggleFavourite),
        )
    }
}

/** One channel's programmes laid out on the guide's time scale; only the part inside the grid shows. */
@Composable
internal fun ProgramStrip(
    programs: List<EpgListing>,
    gridStartSeconds: Long,
    gridEndSeconds: Long,
    nowSeconds: Long,
    totalWidthDp: Float,
    onProgramClick: () -> Unit,
    onProgramFocused: (String?, String?, String?) -> Unit = ProgramStripNoOpCallback,
    onScrollToProgram: (Dp) -> Unit = ProgramStripDpCallback,
) {
    // Keeps programmes overlapping the half-open window from grid start to grid end. Those missing
    // either timestamp are dropped, which is what lets the !! reads below hold.
    val visible = programs.filter { p ->
        val start = p.startTimestamp
        val stop = p.stopTimestamp
        start != null && stop != null && stop > gridStartSeconds && start < gridEndSeconds
    }
    // The box spans the whole timeline. Each programme is placed by its x offset rather than by a
    // Row, so gaps in the guide stay empty.
    Box(Modifier.width(totalWidthDp.dp).height(EPG_ROW_HEIGHT)) {
        visible.forEach { program ->
            val start = program.startTimestamp!!
            val stop = program.stopTimestamp!!
            // Clamps to the grid. A 10:00–11:00 programme on a grid starting at 10:30 gets offset
            // 0 and width 30 min × 4 = 120 dp.
            val from = maxOf(start, gridStartSeconds)
            val to = minOf(stop, gridEndSeconds)
            val offsetDp = ((from - gridStartSeconds) / 60f * DP_PER_MINUTE).dp
            // Both ends are inclusive, so at the exact second one programme ends and the next
            // starts, both are highlighted.
            val isNow = start <= nowSeconds && nowSeconds <= stop
            val title = program.decodedTitle
            val time = formatEpgTime(start, stop)
            Column(
                modifier = Modifier
                    .offset(x = offsetDp)
                    .width(((to - from) / 60f * DP_PER_MINUTE).dp)
                    .fillMaxHeight()
                    .padding(1.dp)
                    .background(
                        if (isNow) Color(0xFFE94560).copy(alpha = 0.25f) else Color.White.copy(alpha = 0.05f),
                        RoundedCornerShape(4.dp),
                    )
                    .onFocusChanged {
                        // Focus pushes this programme's texts to the sidebar and asks to scroll
                        // the shared strip to the programme's left edge.
                        if (it.isFocused) {
                            onProgramFocused(title, program.decodedDescription, time)
                            onScrollToProgram(offsetDp)
                        }
                    }
                    .clickable(onClick = onProgramClick)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                Text(title, color = Color.White, fontSize = 11.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Text(time, color = Color.White.copy(alpha = 0.5f), fontSize = 9.sp, maxLines = 1)
            }
        }
    }
}

/** The sidebar's top: view-mode toggle, mini player and what the focused channel shows now. */
@Composable
internal fun SidebarPreview(
    channel: Channel?,
    focusedChannel: Channel?,
    miniPlayer: MediaPlayer,
    onSurfaceReady: (Boolean) -> Unit,
    nowPlayingTitle: String?,
    nowPlayingDesc: String?,
    nowPlayingTime: String?,
    viewModeSelector: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        viewModeSelector()
        Box(
            Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)).background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            // factory runs once per view. The listener ties the player's output to this
            // TextureView and reports surface availability through onSurfaceReady.
            AndroidView(
                factory = { ctx -> TextureView(ctx).apply { surfaceTextureListener = MiniPlayerSurfaceListener(miniPlayer, this, onSurfaceReady) } },
                modifier = Modifier.fillMaxSize(),
            )
            // Overlaid on the video area only while channel is null.
            if (channel == null) Text("No preview", color = Color.White.copy(alpha = 0.4f), fontSize = 12.sp)
        }
        // Each line is left out when its value is null, so no blank lines take space.
        focusedChannel?.let { Text(it.name, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp, maxLines = 1) }
        nowPlayingTitle?.let { Text(it, color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp, maxLines = 2) }
        nowPlayingTime?.let { Text(it, color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp) }
        nowPlayingDesc?.let { Text(it, color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp, maxLines = 3, overflow = TextOverflow.Ellipsis) }
    }
}

@Composable
internal fun ViewModeToggle(currentMode: LiveViewMode, onModeChange: (LiveViewMode) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // A fixed pair of modes. Clicking the current one still calls onModeChange with the same
        // mode.
        listOf(LiveViewMode.EPG to "Guide", LiveViewMode.GRID to "Grid").forEach { (mode, label) ->
            val selected = mode == currentMode
            Surface(
                onClick = { onModeChange(mode) },
                shape = RoundedCornerShape(16.dp),
                color = if (selected) Color(0xFFE94560).copy(alpha = 0.3f) else Color.White.copy(alpha = 0.05f),
            ) {
                Text(
                    label,
                    color = if (selected) Color.White else Color.White.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                )
            }
        }
    }
}

/**
 * Starts loading a channel's short guide unless it is loaded or loading already. A failed load
 * stores an empty list, so the row stops showing "Loading...".
 */
internal fun loadEpgIfNeeded(
    loadedEpgChannels: Set<Int>,
    loadingEpgChannels: MutableState<Set<Int>>,
    coroutineScope: CoroutineScope,
    client: XtreamClient,
    epgData: MutableState<Map<Int, List<EpgListing>>>,
    channel: Channel,
) {
    val id = channel.streamId
    // loadedEpgChannels can be a set read when the caller composed; also checking epgData.value
    // and the in-flight set catches loads that finished or started since.
    if (id in loadedEpgChannels || id in epgData.value || id in loadingEpgChannels.value) return
    // Marked before launching, so a second call for the same id, arriving before the request ends,
    // returns early.
    loadingEpgChannels.value = loadingEpgChannels.value + id
    coroutineScope.launch {
        // getOrDefault turns a failure into an empty list, which ends the row's loading state as
        // "loaded, nothing to show".
        val listings = client.getShortEpg(id).getOrDefault(emptyList())
        // Builds a new map rather than mutating the old one, so assigning it changes the state and
        // recomposes readers.
        epgData.value = epgData.value + (id to listings)
        loadingEpgChannels.value = loadingEpgChannels.value - id
    }
}

/** "HH:mm - HH:mm" from guide timestamps in seconds. */
internal fun formatEpgTime(start: Long, stop: Long): String {
    // A new SimpleDateFormat per call, since instances are not thread-safe. It uses the default
    // time zone, and HH is 24-hour, so 0 and 3600 in UTC give "00:00 - 01:00".
    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
    return "${format.format(Date(start * 1000))} - ${format.format(Date(stop * 1000))}"
}
