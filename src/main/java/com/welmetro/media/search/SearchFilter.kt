/*
 * Defines search scopes, each carrying a label shown to users.
 */
package com.welmetro.media.search

/**
 * Search filter types
 */
enum class SearchFilter(val displayName: String) {
    ALL("All"),
    LIVE("Live"),
    VOD("VOD"),
    SERIES("Series"),
    EPG("Guide")
}
