/*
 * Gathers fixed layout sizes and text sizes into one data class whose fields all have defaults, so
 * it can be built with no arguments or with named overrides.
 */
package com.welmetro.media.compose.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Dp fields are density-independent pixels; TextUnit fields use sp, which also scale with the font
 * setting. copy() gives a variant with only chosen sizes changed, such as card grid bounds other
 * than 140 to 200 dp.
 */
data class PristineDimensions(
    val sidebarWidth: Dp = 260.dp,
    val epgCategoryWidth: Dp = 240.dp,
    val cardGridMinSize: Dp = 140.dp,
    val cardGridMaxSize: Dp = 200.dp,
    val cardGridSpacing: Dp = 12.dp,
    val cardGridRowSpacing: Dp = 16.dp,
    val cardMinWidth: Dp = 140.dp,
    val posterHeight: Dp = 210.dp,
    val epgChannelWidth: Dp = 200.dp,
    val epgRowHeight: Dp = 72.dp,
    val epgTimeSlotWidth: Dp = 200.dp,
    val teamLogoSize: Dp = 36.dp,
    val scoreColumnWidth: Dp = 80.dp,
    val captionSize: TextUnit = 13.sp,
    val caption2Size: TextUnit = 11.sp,
    val bodySize: TextUnit = 15.sp,
    val titleSize: TextUnit = 18.sp,
    val headlineSize: TextUnit = 22.sp,
    val teamNameFontSize: TextUnit = 15.sp,
    val scoreFontSize: TextUnit = 20.sp,
    val smallLabelSize: TextUnit = 10.sp,
    val screenPadding: Dp = 16.dp,
    val placeholderIconSize: Dp = 40.dp,
    val searchNoResultsIconSize: Dp = 48.dp
)
