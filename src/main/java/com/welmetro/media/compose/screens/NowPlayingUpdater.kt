/*
 * A three-argument callback that copies title, description and time into separate state holders;
 * values are stored as given, so passing null clears that field.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.MutableState

internal class NowPlayingUpdater(
    private val nowPlayingTitle: MutableState<String?>,
    private val nowPlayingDesc: MutableState<String?>,
    private val nowPlayingTime: MutableState<String?>
) : (String?, String?, String?) -> Unit {
    override fun invoke(title: String?, desc: String?, time: String?) {
        nowPlayingTitle.value = title
        nowPlayingDesc.value = desc
        nowPlayingTime.value = time
    }
}
