/*
 * Renders category choices for a D-pad-driven UI in two layouts: a horizontal pill bar and a
 * vertical sidebar built from CategoryRow items. Both take the category list, the current
 * selection and a selection callback, and match the selection by categoryId rather than by object
 * identity. Each item keeps its own remembered MutableInteractionSource, and its focus state
 * drives a scale animation, a stronger background tint and brighter, bolder text. The caller owns
 * the selection; these composables only report clicks through the callback and never change the
 * selection themselves.
 */
package com.welmetro.media.compose.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.welmetro.media.compose.theme.LocalDimensions
import com.welmetro.media.compose.theme.LocalPristineColors
import com.welmetro.media.model.Category

/**
 * Horizontal scrollable row of category pills.
 *
 * Each pill: 20.dp rounded corners, a translucent background that is strongest when focused
 * and lighter when selected, full-opacity text when focused/selected, dimmed text otherwise.
 * Focused pill scales to 1.08.
 *
 * @param categories list of categories to display
 * @param selectedCategory currently selected category (null = none selected)
 * @param onCategorySelected called when user clicks/D-pads a pill
 * @param modifier Modifier for the LazyRow
 * @param cleanName optional transform applied to category name before display
 */
@Composable
fun CategoryPillBar(
    categories: List<Category>,
    selectedCategory: Category?,
    onCategorySelected: (Category) -> Unit,
    modifier: Modifier = Modifier,
    cleanName: ((String) -> String)? = null,
) {
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keying by categoryId keeps each item's remembered interaction source and scale animation
        // attached to the same category when the list changes order. Lazy list keys must be
        // unique, so two categories that share an id cannot both be shown.
        items(
            count = categories.size,
            key = { index -> categories[index].categoryId },
            contentType = { null },
        ) { index ->
            val category = categories[index]
            // The ids are compared, so a different Category instance with the same categoryId
            // still counts as selected.
            val isSelected = selectedCategory?.categoryId == category.categoryId
            // The same source is passed to both focusable and Surface, so focus gained through
            // either one reaches collectIsFocusedAsState.
            val interactionSource = remember { MutableInteractionSource() }
            val isFocused by interactionSource.collectIsFocusedAsState()

            // Focused pill scales to 1.08
            val scale by animateFloatAsState(
                targetValue = if (isFocused) 1.08f else 1f,
                label = "pillScale",
            )

            // Text color and weight use this combined flag, while the background below still tells
            // focus apart from selection.
            val isHighlighted = isSelected || isFocused

            Surface(
                onClick = { onCategorySelected(category) },
                modifier = Modifier
                    .scale(scale)
                    .focusable(interactionSource = interactionSource),
                shape = RoundedCornerShape(20.dp),
                color = when {
                    // Focus is checked first, so a pill that is both focused and selected gets the
                    // 0.25 alpha rather than 0.2.
                    isFocused -> Color.White.copy(alpha = 0.25f)
                    isSelected -> Color.White.copy(alpha = 0.2f)
                    else -> Color.White.copy(alpha = 0.06f)
                },
                border = if (isFocused) BorderStroke(1.dp, Color.White.copy(alpha = 0.4f)) else null,
                interactionSource = interactionSource,
            ) {
                // The cleanName transform changes only the label; onCategorySelected still
                // receives the unmodified Category.
                val displayName = cleanName?.invoke(category.categoryName) ?: category.categoryName
                Text(
                    text = displayName,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (isHighlighted) Color.White else Color.White.copy(alpha = 0.7f),
                    fontSize = LocalDimensions.current.captionSize,
                    fontWeight = if (isHighlighted) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Single row of the category sidebar.
 * Shows focus state: tinted background and a left accent bar when focused or selected.
 */
@Composable
fun CategoryRow(
    name: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The source is remembered per row and shared by clickable and focusable, so one focus state
    // drives the scale, the tint and the accent bar.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val dim = LocalDimensions.current
    val pristineColors = LocalPristineColors.current

    // Focused category row scales to 1.03
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.03f else 1f,
        label = "catRowScale",
    )

    // Modifier order matters here. The scale is applied before the drawing, so the tint and accent
    // bar grow with the row. Padding comes last, so the background and bar cover the padded area
    // while only the text is inset by 16 by 12 dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .scale(scale)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .focusable(interactionSource = interactionSource)
            .background(
                when {
                    // As in the pill bar, focus wins over selection: a focused selected row uses
                    // 0.18 alpha instead of 0.1.
                    isFocused -> Color.White.copy(alpha = 0.18f)
                    isSelected -> Color.White.copy(alpha = 0.1f)
                    else -> Color.Transparent
                },
                RectangleShape,
            )
            .drawBehind {
                // Left accent bar for focused or selected items
                if (isSelected || isFocused) {
                    // The bar is 3.dp converted to pixels at draw time and spans the full row
                    // height, vertical padding included. Because drawBehind comes after background
                    // in the chain, the bar is painted on top of the tint.
                    drawRect(
                        color = pristineColors.accent,
                        topLeft = Offset.Zero,
                        size = Size(3.dp.toPx(), size.height),
                    )
                }
            }
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // Up to two lines are allowed and the rest is ellipsized, whereas a pill is cut to a
        // single line.
        Text(
            text = name,
            color = if (isFocused || isSelected) Color.White else Color.White.copy(alpha = 0.7f),
            fontSize = dim.captionSize,
            fontWeight = if (isFocused || isSelected) FontWeight.SemiBold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }
}

/**
 * Stacks optional topContent above a lazy list of CategoryRow items on the themed sidebar
 * background. Column measures topContent first, so the list's fillMaxSize only takes the height
 * that is left. Each row gets the label after cleanName, and the click callback passes back the
 * original Category.
 */
@Composable
fun CategorySidebar(
    categories: List<Category>,
    selectedCategory: Category?,
    onCategorySelected: (Category) -> Unit,
    modifier: Modifier = Modifier,
    cleanName: ((String) -> String)? = null,
    topContent: @Composable (() -> Unit)? = null,
) {
    val pristineColors = LocalPristineColors.current

    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(pristineColors.sidebarBackground, RectangleShape),
    ) {
        // Optional content above the category list
        topContent?.invoke()

        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The same unique-key rule as the pill bar applies, so each row's remembered focus
            // source stays with its category.
            items(
                count = categories.size,
                key = { index -> categories[index].categoryId },
                contentType = { null },
            ) { index ->
                val category = categories[index]
                // CategoryRow receives only the cleaned string, so any name transformation has to
                // happen here.
                val displayName = cleanName?.invoke(category.categoryName)
                    ?: category.categoryName
                val isSelected = selectedCategory?.categoryId == category.categoryId

                CategoryRow(
                    name = displayName,
                    isSelected = isSelected,
                    onClick = { onCategorySelected(category) },
                )
            }
        }
    }
}
