package com.welmetro.media.compose.screens

import com.welmetro.media.model.UserProfile

/**
 * LazyListScope.items 的 key 构造 lambda / Key constructor lambda for LazyListScope.items
 */
class ProfileListKeyLambda(
    private val key: (UserProfile) -> Any,
    private val items: List<UserProfile>
) : (Int) -> Any {
    /**
     * index must be within items; otherwise List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
