/*
 * Program-text callback that discards the title, description and time it receives.
 */
package com.welmetro.media.compose.screens

internal object EpgGridTextIgnore : (String?, String?, String?) -> Unit {
  override fun invoke(title: String?, description: String?, programTime: String?) = Unit
}
