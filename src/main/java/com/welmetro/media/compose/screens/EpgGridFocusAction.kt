/*
 * On focus, reports the channel first, then finds the listing airing at nowSeconds. It then
 * reports that listing's title, description and formatted time range.
 */
package com.welmetro.media.compose.screens

import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing

internal class EpgGridFocusAction(
    private val onChannelFocused: (Channel) -> Unit,
    private val channel: Channel,
    private val listings: List<EpgListing>?,
    private val onProgramFocused: (title: String?, description: String?, programTime: String?) -> Unit,
    private val nowSeconds: Long,
) : () -> Unit {
  override fun invoke() {
    onChannelFocused(channel)
    // First listing whose start and stop both exist and bracket nowSeconds inclusively; with start
    // 100 and stop 200, now 100 or 200 matches. A null list gives null.
    val current =
        listings?.firstOrNull { listing ->
          val start = listing.startTimestamp
          val stop = listing.stopTimestamp
          start != null && stop != null && start <= nowSeconds && nowSeconds <= stop
        }
    val programTime =
        current?.let { listing ->
          val start = listing.startTimestamp
          val stop = listing.stopTimestamp
          if (start != null && stop != null) formatEpgTime(start, stop) else null
        }
    // With no current listing all three are null; the title prefers the decoded form and otherwise
    // uses the raw one.
    onProgramFocused(
        current?.let { listing -> listing.decodedTitle ?: listing.title },
        current?.decodedDescription,
        programTime,
    )
  }
}
