/*
 * Builds one row of the program guide for the channel at a given list index. The row has a fixed
 * channel info cell and, beside it, a horizontally scrolling program strip. The constructor holds
 * the values shared by every row: channels, guide listings keyed by streamId, favourites, the
 * playing id, grid time bounds and one scroll state. A lazy list calls invoke per index. Clicks,
 * focus and favourite toggles are wrapped in small action objects that forward to the callbacks
 * given here, and scroll-to-program requests go through EpgHorizontalScrollDpCallback.
 */
package com.welmetro.media.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import kotlinx.coroutines.CoroutineScope

/**
 * Nothing here changes these values. Every row composed through one instance uses the same
 * horizontalScrollState, so all program strips scroll in step.
 */
internal class EpgChannelRowContent(
    private val items: List<Channel>,
    private val onChannelAppear: (Channel) -> Unit,
    private val epgData: Map<Int, List<EpgListing>>,
    private val loadingChannels: Set<Int>,
    private val playingChannelId: Int?,
    private val favouriteIds: Set<Int>,
    private val onChannelClick: (Channel) -> Unit,
    private val onToggleFavourite: (Channel) -> Unit,
    private val horizontalScrollState: ScrollState,
    private val onChannelFocused: (Channel) -> Unit,
    private val onProgramFocused: (String?, String?, String?) -> Unit,
    private val nowSeconds: Long,
    private val totalWidthDp: Float,
    private val gridStartSeconds: Long,
    private val gridEndSeconds: Long,
    private val now: Long,
    private val gridStartMs: Long,
    private val scrollScope: CoroutineScope,
    private val scrollDensity: Density,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this throws.
        val channel = items[index]

        // Notify when this channel's row enters composition.
        LaunchedEffect(channel.streamId) { onChannelAppear(channel) }

        // Null means no listings are stored for this stream yet. An empty list counts as loaded
        // and goes to ProgramStrip.
        val programs = epgData[channel.streamId]
        val isLoadingEpg = channel.streamId in loadingChannels

        // The row height is fixed at EPG_ROW_HEIGHT, and the grid background is drawn behind both
        // cells. The focus action is rebuilt on each composition, so it carries the current
        // programs and nowSeconds.
        Row(
            modifier = Modifier
                .height(EPG_ROW_HEIGHT)
                .drawBehind(EpgGridBehindDrawer),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Fixed channel info cell
            ChannelInfoCell(
                channel = channel,
                isPlaying = playingChannelId == channel.streamId,
                isFavourite = channel.streamId in favouriteIds,
                onClick = remember(onChannelClick, channel) {
                    // Keyed on the callback and the channel, this keeps one action object across
                    // recompositions until either of them changes.
                    EpgGridChannelClickAction(onChannelClick, channel)
                },
                onToggleFavourite = remember(onToggleFavourite, channel) {
                    EpgGridFavouriteAction(onToggleFavourite, channel)
                },
                onFocused = EpgGridFocusAction(onChannelFocused, channel, programs, onProgramFocused, nowSeconds),
            )

            // Scrollable program strip for this channel
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(EPG_ROW_HEIGHT)
                    .horizontalScroll(horizontalScrollState),
                contentAlignment = Alignment.TopStart,
            ) {
                // The placeholder keeps the full totalWidthDp, so the scroll range matches that of
                // a loaded row.
                if (programs == null) {
                    Box(
                        modifier = Modifier
                            .width(totalWidthDp.dp)
                            .height(EPG_ROW_HEIGHT)
                            .padding(vertical = 2.dp)
                            .background(Color.White.copy(alpha = 0.02f), RoundedCornerShape(4.dp)),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        Text(
                            text = "Loading...",
                            color = Color.White.copy(alpha = 0.3f),
                            fontSize = 10.sp,
                            modifier = Modifier.padding(start = 8.dp),
                        )
                    }
                } else {
                    // Program clicks go to the same onChannelClick for this channel. Programs are
                    // laid out between gridStartSeconds and gridEndSeconds across totalWidthDp.
                    ProgramStrip(
                        programs = programs,
                        gridStartSeconds = gridStartSeconds,
                        gridEndSeconds = gridEndSeconds,
                        nowSeconds = nowSeconds,
                        totalWidthDp = totalWidthDp,
                        onProgramClick = remember(onChannelClick, channel) {
                            EpgGridRowClickAction(onChannelClick, channel)
                        },
                        onProgramFocused = onProgramFocused,
                        onScrollToProgram = EpgHorizontalScrollDpCallback(
                            scrollScope,
                            scrollDensity,
                            horizontalScrollState,
                        ),
                    )
                }

                // Current-time indicator line
                val nowOffsetDp = ((now - gridStartMs) / 60_000.0f * DP_PER_MINUTE).dp
                // The red line sits inside the scrolling box after the strip, so it draws on top
                // and scrolls with it. Its offset is the minutes since gridStartMs times
                // DP_PER_MINUTE. For example, 90 minutes past the start gives 90 × DP_PER_MINUTE
                // dp, and a time before the start gives a negative offset.
                Box(
                    modifier = Modifier
                        .offset(x = nowOffsetDp)
                        .width(2.dp)
                        .fillMaxHeight()
                        .background(Color.Red.copy(alpha = 0.6f)),
                )
            }
        }
    }
}
