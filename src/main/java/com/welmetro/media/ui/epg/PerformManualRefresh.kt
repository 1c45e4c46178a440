/*
 * Reloads the selected category for the current content type and reports the outcome in
 * tvEpgStatus for two seconds. For LIVE the full live channel list is reloaded first, and a failed
 * result is rethrown so the catch shows the failure message. The category is looked up by
 * categoryAdapter.selectedPosition in the list that matches the content type.
 */
package com.welmetro.media.ui.epg

import android.view.View
import com.welmetro.media.ui.epg.EpgActivity.ContentType

private suspend fun EpgActivity.performManualRefresh() {
    try {
        when (contentType) {
            ContentType.LIVE -> {
                val refreshResult = client.loadAllLiveChannels()
                if (refreshResult.isSuccess) {
                    val selectedPos = categoryAdapter.selectedPosition
                    // An out-of-range position, such as -1, skips the reload, yet the success
                    // message still appears.
                    if (selectedPos in liveCategories.indices) {
                        loadContentForCategory(liveCategories[selectedPos])
                    }
                } else {
                    // The failure is thrown to the catch below, which shows "Refresh failed".
                    refreshResult.getOrThrow()
                }
            }
            ContentType.VOD -> {
                val selectedPos = categoryAdapter.selectedPosition
                if (selectedPos in vodCategories.indices) {
                    loadContentForCategory(vodCategories[selectedPos])
                }
            }
            ContentType.SERIES -> {
                val selectedPos = categoryAdapter.selectedPosition
                if (selectedPos in seriesCategories.indices) {
                    loadContentForCategory(seriesCategories[selectedPos])
                }
            }
            ContentType.SCORES -> {
                val selectedPos = categoryAdapter.selectedPosition
                // Here the list comes from getCurrentCategories rather than a fixed field.
                val currentCategories = getCurrentCategories()
                if (selectedPos in currentCategories.indices) {
                    loadContentForCategory(currentCategories[selectedPos])
                }
            }
            else -> {}
        }
        
        // Reached for every content type, including those the when ignores.
        runOnUiThread {
            showRefreshedStatus()
        }
    } catch (e: Exception) {
        runOnUiThread {
            showRefreshFailed()
        }
    }
}

fun EpgActivity.showRefreshedStatus() {
    tvEpgStatus.text = "Refreshed!"
    // Posted to the view, so the hide runs on its thread 2000 ms later.
    tvEpgStatus.postDelayed({
        hideRefreshedStatus()
    }, 2000)
}

fun EpgActivity.hideRefreshedStatus() {
    tvEpgStatus.visibility = View.GONE
}

fun EpgActivity.showRefreshFailed() {
    tvEpgStatus.text = "Refresh failed"
    tvEpgStatus.postDelayed({
        hideFailedStatus()
    }, 2000)
}

fun EpgActivity.hideFailedStatus() {
    tvEpgStatus.visibility = View.GONE
}
