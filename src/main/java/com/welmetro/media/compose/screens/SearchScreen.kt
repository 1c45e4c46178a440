package com.welmetro.media.compose.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private val searchPlaceholder: @Composable () -> Unit = { Text("Search channels, movies, series...") }

/**
 * The null description is intentional: the placeholder text already tells the user what the field
 * is for.
 */
private val searchIcon: @Composable () -> Unit = {
    Icon(
        Icons.Filled.Search,
        contentDescription = null
    )
}
