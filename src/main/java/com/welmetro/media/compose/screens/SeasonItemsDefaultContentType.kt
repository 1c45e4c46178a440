/*
 * A function object that ignores its argument and always returns null.
 */
package com.welmetro.media.compose.screens

private object SeasonItemsDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
