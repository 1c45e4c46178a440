/*
 * Key function that returns null for every item it is given.
 */
package com.welmetro.media.compose.screens

internal object ChannelGridNoKey : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
