package com.welmetro.media.api

import com.welmetro.media.model.EpgListing

/**
 * Orders EPG listings by their start timestamp.
 */
class EpgStartComparator : Comparator<EpgListing> {
    /**
     * Ascending start order. Equal starts compare as 0, so stable sorts keep their order.
     */
    override fun compare(a: EpgListing, b: EpgListing): Int =
        compareValues(a.startTimestamp, b.startTimestamp)
}
