/*
 * Lists the two live view modes, EPG and GRID, as an enum.
 */
package com.welmetro.media.compose.screens

internal enum class LiveViewMode { EPG, GRID }
