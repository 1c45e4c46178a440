/*
 * Fetches the series categories from client and returns its Result unchanged.
 */
package com.welmetro.media.ui.epg

import com.welmetro.media.model.Category

suspend fun EpgActivity.loadSeriesCategories(): Result<List<Category>> {
    return client.getSeriesCategories()
}
