/*
 * Provides a single function object that ignores its argument and returns null.
 */
package com.welmetro.media.compose.screens

object ProfileListNullLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
