package com.welmetro.media.compose.screens

import com.welmetro.media.model.UserProfile

/**
 * LazyListScope.items 的 contentType 构造 lambda / ContentType constructor lambda for LazyListScope.items
 */
class ProfileListContentTypeLambda(
    private val contentType: (UserProfile) -> Any?,
    private val items: List<UserProfile>
) : (Int) -> Any? {
    /**
     * Maps index to its item first; an out-of-range index throws before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
