package com.welmetro.media.compose.screens

/**
 * A key function that returns null for any item it is given.
 */
internal object EpgItemsNullKeyLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
