/*
 * Bundles the sidebar preview's state holders into one composable call that reads their current
 * values, hands them to SidebarPreview, and writes the surface-ready flag and view-mode changes
 * back into the same holders.
 */
package com.welmetro.media.compose.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.welmetro.media.model.Channel
import org.videolan.libvlc.MediaPlayer

internal class SidebarPreviewContent(
    private val miniPlayer: MediaPlayer,
    private val previewChannel: MutableState<Channel?>,
    private val focusedChannel: MutableState<Channel?>,
    private val miniPlayerSurfaceReady: MutableState<Boolean>,
    private val nowPlayingTitle: MutableState<String?>,
    private val nowPlayingDesc: MutableState<String?>,
    private val nowPlayingTime: MutableState<String?>,
    private val viewMode: MutableState<LiveViewMode>
) {
    /**
     * Must run in a composable context; the toggle is built inside a slot lambda, so viewMode is
     * read where SidebarPreview places it.
     */
    @Composable
    operator fun invoke() {
        // Reading each .value during composition makes Compose recompose this call whenever one of
        // these states changes.
        SidebarPreview(
            channel = previewChannel.value,
            focusedChannel = focusedChannel.value,
            miniPlayer = miniPlayer,
            onSurfaceReady = { miniPlayerSurfaceReady.value = it },
            nowPlayingTitle = nowPlayingTitle.value,
            nowPlayingDesc = nowPlayingDesc.value,
            nowPlayingTime = nowPlayingTime.value,
            viewModeSelector = {
                ViewModeToggle(
                    currentMode = viewMode.value,
                    onModeChange = { viewMode.value = it }
                )
            }
        )
    }
}
