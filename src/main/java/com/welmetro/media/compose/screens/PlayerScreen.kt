/*
 * Plays one stream full screen through libVLC, drawing into a SurfaceView. The surface callback
 * receives surfaceReady, and the stream is opened only after that state turns true. The states
 * handed to the disposable effect (buffering, error, playing, duration) then drive the spinner,
 * the error panel and the controls. While playing, a loop copies the player time into
 * currentPosition every 500 ms, which feeds the seek slider and the seek actions.
 */
package com.welmetro.media.compose.screens

import android.net.Uri
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.welmetro.media.util.SettingsManager
import kotlinx.coroutines.delay
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

/**
 * Top-level slot lambdas, so the same instances are passed to IconButton on every recomposition.
 */
private val closeIcon = @Composable {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Close",
        tint = Color.White,
    )
}

private val rewindIcon = @Composable {
    Icon(
        imageVector = Icons.Filled.Replay10,
        contentDescription = "Rewind",
        modifier = Modifier.size(36.dp),
        tint = Color.White,
    )
}

private val forwardIcon = @Composable {
    Icon(
        imageVector = Icons.Filled.Forward10,
        contentDescription = "Forward",
        modifier = Modifier.size(36.dp),
        tint = Color.White,
    )
}

private val retryButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Retry", color = Color(0xFFE94560))
}

/**
 * Full-screen libVLC player. "vod" and "series" content can seek and keeps its watch progress;
 * anything else is played as a live stream and reopened when it ends.
 */
@Composable
fun PlayerScreen(
    streamUrl: String,
    title: String,
    contentType: String,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    val settingsManager = remember { SettingsManager.getInstance(context) }
    // MainScreen passes "live" or "vod"; "series" also turns on the seek controls, and any other
    // value, "live" included, gets the live layout.
    val isVod = contentType == "vod" || contentType == "series"
    // libVLC options: keep late frames instead of dropping them, never skip frames, and carry RTSP
    // over TCP.
    val libVLC = remember { LibVLC(context, arrayListOf("--no-drop-late-frames", "--no-skip-frames", "--rtsp-tcp")) }
    val mediaPlayer = remember { MediaPlayer(libVLC) }
    // Starts true, so the spinner is visible before the stream has opened.
    val isBuffering = remember { mutableStateOf(true) }
    val playerError = remember { mutableStateOf<String?>(null) }
    val isPlaying = remember { mutableStateOf(false) }
    // Stays 0 until a length is known, and the bottom slider is hidden while it is 0.
    val duration = remember { mutableLongStateOf(0L) }
    val currentPosition = remember { mutableLongStateOf(0L) }
    val showControls = remember { mutableStateOf(true) }
    val surfaceReady = remember { mutableStateOf(false) }
    // Starts at FIT, where libVLC follows the source's own shape.
    val aspectRatio = remember { mutableStateOf(AspectRatio.FIT) }

    // Listens to the player while shown; leaving saves VOD progress and releases the player.
    DisposableEffect(Unit, effect = PlayerScreenDisposableEffect(
        mediaPlayer, isVod, streamUrl, settingsManager, contentType, onClose, libVLC,
        isBuffering, playerError, isPlaying, duration
    ))

    // The stream opens once the video surface is there to draw on.
    LaunchedEffect(surfaceReady.value) {
        // If the surface goes away and surfaceReady turns true again, this effect reruns and loads
        // the stream afresh.
        if (surfaceReady.value) {
            val media = Media(libVLC, Uri.parse(streamUrl))
            // Hardware decoding is requested without forcing it, and network-caching sets a 1500
            // ms buffer.
            media.setHWDecoderEnabled(true, false)
            media.addOption(":network-caching=1500")
            mediaPlayer.media = media
            // The player keeps its own reference to the media, so this one is released right after
            // it is assigned.
            media.release()
            mediaPlayer.play()
        }
    }

    LaunchedEffect(isPlaying.value) {
        while (isPlaying.value) {
            // Sampling stops as soon as isPlaying turns false and restarts when it turns true; one
            // minute of playback gives about 120 samples.
            currentPosition.longValue = mediaPlayer.time
            delay(500)
        }
    }

    // Controls hide after 4 s of playback; a tap on the picture brings them back.
    LaunchedEffect(showControls.value, isPlaying.value) {
        // Either key restarts the timer: a tap while playing hides the controls again 4 s later,
        // and pausing cancels the pending hide, so the controls stay up while paused.
        if (showControls.value && isPlaying.value) {
            delay(4000)
            showControls.value = false
        }
    }

    // The tap target covers the whole screen, video surface included, and toggles the controls
    // either way.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable { showControls.value = !showControls.value }
    ) {
        // The factory runs once, so the surface callback is registered a single time for the life
        // of this view.
        AndroidView(
            factory = { ctx ->
                SurfaceView(ctx).also { it.holder.addCallback(PlayerSurfaceCallback(mediaPlayer, it, surfaceReady)) }
            },
            modifier = Modifier.fillMaxSize()
        )

        val error = playerError.value
        // An error replaces the spinner; Retry clears it and calls play again on the media already
        // set.
        if (error != null) {
            Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(error, color = Color.White)
                Spacer(modifier = Modifier.height(16.dp))
                Button(onClick = { playerError.value = null; mediaPlayer.play() }, content = retryButtonLabel)
            }
        } else if (isBuffering.value) {
            CircularProgressIndicator(color = Color(0xFFE94560), modifier = Modifier.align(Alignment.Center))
        }

        if (showControls.value) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onClose, content = closeIcon)
                Text(
                    title,
                    color = Color.White,
                    fontSize = 18.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                Box(modifier = Modifier.clickable(onClick = CycleAspectRatioAction(aspectRatio, mediaPlayer))) {
                    AspectRatioLabelContent(aspectRatio)
                }
            }

            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The VOD play button also receives showControls; the live one does not.
                if (isVod) {
                    IconButton(onClick = SeekBackAction(mediaPlayer, currentPosition), content = rewindIcon)
                    IconButton(onClick = PlayPauseAction(mediaPlayer, isPlaying, showControls), modifier = Modifier.size(64.dp)) {
                        PlayPauseIcon(isPlaying)
                    }
                    IconButton(onClick = SeekForwardAction(mediaPlayer, currentPosition), content = forwardIcon)
                } else {
                    IconButton(onClick = TogglePlayPauseAction(mediaPlayer, isPlaying)) {
                        PlayPauseLargeIcon(isPlaying)
                    }
                }
            }

            // Both conditions are needed: live streams never show the bar, and VOD waits until
            // duration is above 0.
            if (isVod && duration.longValue > 0L) {
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.5f))
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(formatPlayerTime(currentPosition.longValue), color = Color.White, fontSize = 13.sp)
                    // The value is clamped into the slider range: a position of 5,400,500 ms
                    // against a 5,400,000 ms duration shows as the end, and -1 shows as 0.
                    Slider(
                        value = currentPosition.longValue.coerceIn(0L, duration.longValue).toFloat(),
                        onValueChange = SeekSliderChange(mediaPlayer, currentPosition),
                        valueRange = 0f..duration.longValue.toFloat(),
                        modifier = Modifier.weight(1f).padding(horizontal = 12.dp)
                    )
                    Text(formatPlayerTime(duration.longValue), color = Color.White, fontSize = 13.sp)
                }
            }
        }
    }
}

/** Picture shapes the player cycles through; vlcRatio null lets libVLC fit the source's own shape. */
internal enum class AspectRatio(val label: String, val vlcRatio: String?) {
    /**
     * vlcRatio strings go to libVLC as they are; FIT's null clears any forced ratio.
     */
    FIT("Fit", null),
    RATIO_16_9("16:9", "16:9"),
    RATIO_4_3("4:3", "4:3"),
}

/** Moves to the next (or previous) aspect ratio and applies it to the player. */
internal fun cycleAspectRatio(aspectRatioState: MutableState<AspectRatio>, mediaPlayer: MediaPlayer, forward: Boolean) {
    val values = AspectRatio.entries
    // Backward uses size - 1, which under the modulo equals a step of -1 without going negative.
    // With three entries, FIT (0) backward gives (0 + 2) % 3 = 2, which is RATIO_4_3, and
    // RATIO_4_3 forward gives (2 + 1) % 3 = 0, which is FIT.
    val step = if (forward) 1 else values.size - 1
    val next = values[(aspectRatioState.value.ordinal + step) % values.size]
    aspectRatioState.value = next
    mediaPlayer.aspectRatio = next.vlcRatio
    // A libVLC scale of 0 fits the video to the surface, so the chosen ratio is shown fitted.
    mediaPlayer.scale = 0f
}

/**
 * Watch progress is kept under the id the browse screens read it by: the stream id that names the
 * stream file (".../movie/user/pass/1001.mp4" gives 1001). A URL without one falls back to its hash.
 */
internal fun watchProgressKey(streamUrl: String): Int =
    streamUrl.substringAfterLast('/').substringBefore('.').toIntOrNull() ?: streamUrl.hashCode()

/**
 * Integer division truncates: 3,725,000 ms is 3725 s and shows as 1:02:05, 65,000 ms shows as
 * 01:05, and the -1 libVLC reports with no media becomes 0 s and shows as 00:00.
 */
private fun formatPlayerTime(ms: Long): String {
    val totalSeconds = ms / 1000
    val h = totalSeconds / 3600
    val m = (totalSeconds % 3600) / 60
    val s = totalSeconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}
