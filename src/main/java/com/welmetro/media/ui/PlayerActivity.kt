/*
 * Plays one stream, given by the launching intent, full screen through LibVLC, with overlay
 * controls for aspect ratio, volume, seeking, jumping to a typed time and choosing subtitles. The
 * player's life follows the SurfaceView: surfaceCreated builds LibVLC and the MediaPlayer and
 * starts the stream, and surfaceDestroyed saves progress and releases both. Player events are
 * moved to the UI thread, where they drive the spinner, title and error text. For vod and series
 * content they also start two main-thread polls: one refreshes the seek bar every 500 ms and one
 * stores watch progress through SettingsManager every five seconds. Key presses are handled in
 * onKeyDown while the controls panel is hidden, and most D-pad keys go to the focused button while
 * it is shown.
 */
package com.welmetro.media.ui

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.welmetro.media.R
import com.welmetro.media.sync.ContentRefreshManager
import com.welmetro.media.util.SettingsManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout

/**
 * VLC-based Player Activity with aspect ratio controls
 * + D-pad support for Rewind/Forward buttons when controls are visible
 */
class PlayerActivity : FragmentActivity(), IVLCVout.Callback, MediaPlayer.EventListener {

    companion object {
        private const val TAG = "PlayerActivity"
    }

    /**
     * Applied in applyAspectRatio; cycleAspectRatio walks these in declared order and wraps around
     * at both ends.
     */
    enum class AspectRatio {
        FIT, FILL, RATIO_16_9, RATIO_4_3, ORIGINAL
    }

    private lateinit var videoContainer: FrameLayout
    private lateinit var surfaceView: SurfaceView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvTitle: TextView
    private lateinit var tvError: TextView
    private lateinit var controlsPanel: LinearLayout
    private lateinit var seekContainer: LinearLayout
    private lateinit var tvStreamInfo: TextView
    lateinit var tvAspectIndicator: TextView

    // Volume control
    private lateinit var seekBarVolume: SeekBar
    private lateinit var tvVolume: TextView

    // Aspect ratio controls (5 buttons)
    private lateinit var btnFit: Button
    private lateinit var btnFill: Button
    private lateinit var btn16_9: Button
    private lateinit var btn4_3: Button
    private lateinit var btnOriginal: Button

    // Playback controls
    private lateinit var seekBarProgress: SeekBar
    private lateinit var tvCurrentTime: TextView
    private lateinit var tvDuration: TextView
    private lateinit var btnRewind: ImageButton
    private lateinit var btnPlayPause: ImageButton
    private lateinit var btnForward: ImageButton
    private lateinit var btnStop: ImageButton
    private lateinit var btnGoTo: Button
    private lateinit var btnSubtitles: Button

    /**
     * Created in initializeVLC and freed in releasePlayer together with mediaPlayer, so both are
     * null whenever no surface-backed player exists.
     */
    private var libVLC: LibVLC? = null
    var mediaPlayer: MediaPlayer? = null
    private var streamUrl: String = ""
    private var streamTitle: String = ""
    /**
     * Stays 0 when the intent has no id, and 0 turns off progress saving, the resume prompt and
     * the final save at the end.
     */
    private var streamId: Int = 0
    private var contentType: String = "live"
    /**
     * True only for vod or series. It shows the seek row and enables seek polling, progress
     * saving, resume and finishing at the end, while live streams are restarted at their end
     * instead.
     */
    private var isVodContent: Boolean = false
    /**
     * Last position handed to saveWatchProgress, so an unchanged position, as while paused, is not
     * written again.
     */
    private var lastSavedPosition: Long = 0
    private val SAVE_INTERVAL_MS = 5000L

    private lateinit var settingsManager: SettingsManager

    private var controlsVisible = false
    /**
     * showControls and seeks with the panel open remove and repost this runnable with a 10 s
     * delay, so the panel hides 10 s after the last show or seek.
     */
    private val hideControlsHandler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControls() }

    /**
     * All three handlers run on the main looper, so their runnables can touch views and the player
     * directly; the runnable fields are kept so they can be removed again.
     */
    private val seekBarHandler = Handler(Looper.getMainLooper())
    private val progressSaveHandler = Handler(Looper.getMainLooper())
    private var seekBarUpdateRunnable: Runnable? = null
    private var progressSaveRunnable: Runnable? = null
    /**
     * True while the user drags the progress bar, so the 500 ms poll does not move the thumb under
     * the finger.
     */
    private var isSeekBarTracking = false
    /**
     * Length in ms, used to turn seek-bar thousandths into times and as the upper bound of every
     * seek; 0 means not yet read, which also means the resume prompt has not been scheduled for
     * the current player.
     */
    private var mediaDuration: Long = 0

    /**
     * Kept across player rebuilds, since each Vout event reapplies whatever is stored here.
     */
    private var currentAspectRatio: AspectRatio = AspectRatio.FIT
    /**
     * Base seek step of 10 s; seekBarKeyHoldCount counts key-down events while Rewind or Forward
     * is held, shared by both buttons, to scale that step.
     */
    val SEEK_AMOUNT_MS = 10000L
    var seekBarKeyHoldCount = 0

    /**
     * The extras are read before initViews because seekContainer visibility there depends on
     * isVodContent, and no player is built here: it waits for the surface callback below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        @Suppress("DEPRECATION")
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )

        setContentView(R.layout.activity_player)

        settingsManager = SettingsManager.getInstance(this)
        streamUrl = intent.getStringExtra("stream_url") ?: ""
        streamTitle = intent.getStringExtra("stream_title") ?: "Live TV"
        streamId = intent.getIntExtra("stream_id", 0)
        contentType = intent.getStringExtra("content_type") ?: "live"
        isVodContent = contentType == "vod" || contentType == "series"

        // Without a URL the activity ends before any view or player is set up, so later code never
        // plays an empty streamUrl.
        if (streamUrl.isEmpty()) {
            Toast.makeText(this, "No stream URL provided", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        initViews()
        setupListeners()

        tvTitle.text = streamTitle

        // Each new surface gets a fresh LibVLC and MediaPlayer that opens the stream again from
        // the start, and each destroyed surface takes its player with it.
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The new player starts from the top, so its length is taken and resume offered
                // again.
                mediaDuration = 0L
                initializeVLC()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // Keeps LibVLC's output size in step with the surface; does nothing while no
                // player exists.
                mediaPlayer?.vlcVout?.setWindowSize(width, height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // Saved while the player still has its position.
                saveCurrentProgress()
                releasePlayer()
            }
        })
    }

    private fun initViews() {
        videoContainer = findViewById(R.id.video_container)
        surfaceView = findViewById(R.id.surface_view)
        progressBar = findViewById(R.id.progress_bar)
        tvTitle = findViewById(R.id.tv_title)
        tvError = findViewById(R.id.tv_error)
        controlsPanel = findViewById(R.id.controls_panel)
        tvStreamInfo = findViewById(R.id.tv_stream_info)
        tvAspectIndicator = findViewById(R.id.tv_aspect_indicator)

        // Volume
        seekBarVolume = findViewById(R.id.seekbar_volume)
        tvVolume = findViewById(R.id.tv_volume)

        // Aspect ratio controls
        btnFit = findViewById(R.id.btn_fit)
        btnFill = findViewById(R.id.btn_fill)
        btn16_9 = findViewById(R.id.btn_16_9)
        btn4_3 = findViewById(R.id.btn_4_3)
        btnOriginal = findViewById(R.id.btn_original)

        // Playback controls
        seekContainer = findViewById(R.id.seek_container)
        seekBarProgress = findViewById(R.id.seekbar_progress)
        tvCurrentTime = findViewById(R.id.tv_current_time)
        tvDuration = findViewById(R.id.tv_duration)
        btnRewind = findViewById(R.id.btn_rewind)
        btnPlayPause = findViewById(R.id.btn_play_pause)
        btnForward = findViewById(R.id.btn_forward)
        btnStop = findViewById(R.id.btn_stop)
        btnGoTo = findViewById(R.id.btn_goto)
        btnSubtitles = findViewById(R.id.btn_subtitles)

        // Live content has no position to seek, so only vod and series show the seek row.
        seekContainer.visibility = if (isVodContent) View.VISIBLE else View.GONE

        // Handle layout changes
        videoContainer.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val newWidth = right - left
            val newHeight = bottom - top
            val oldWidth = oldRight - oldLeft
            val oldHeight = oldBottom - oldTop
            // The listener also fires when only the position changes, so only a real change of
            // size is passed to LibVLC and the surface layout params.
            if (newWidth != oldWidth || newHeight != oldHeight) {
                mediaPlayer?.vlcVout?.setWindowSize(newWidth, newHeight)
                updateVideoSurfaces()
            }
        }
    }

    private fun setupListeners() {
        // Aspect ratio buttons
        btnFit.setOnClickListener { setAspectRatio(AspectRatio.FIT) }
        btnFill.setOnClickListener { setAspectRatio(AspectRatio.FILL) }
        btn16_9.setOnClickListener { setAspectRatio(AspectRatio.RATIO_16_9) }
        btn4_3.setOnClickListener { setAspectRatio(AspectRatio.RATIO_4_3) }
        btnOriginal.setOnClickListener { setAspectRatio(AspectRatio.ORIGINAL) }

        // Volume slider
        seekBarVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user moves write the volume; showControls sets the slider from the player with
            // fromUser false, so that sync does not write back.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mediaPlayer?.setVolume(progress)
                    tvVolume.text = "$progress%"
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Video tap to toggle controls
        videoContainer.setOnClickListener { toggleControls() }

        // Playback controls
        btnRewind.setOnClickListener { seekRelative(-SEEK_AMOUNT_MS) }
        btnForward.setOnClickListener { seekRelative(SEEK_AMOUNT_MS) }
        btnPlayPause.setOnClickListener { togglePlayPause() }
        btnStop.setOnClickListener { finish() }
        btnGoTo.setOnClickListener { showGoToTimeDialog() }
        btnSubtitles.setOnClickListener { showSubtitleDialog() }

        // D-pad support for Rewind/Forward when focused; holding the key seeks faster
        btnRewind.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                // Keys other than DPAD_CENTER and ENTER are not taken, so the D-pad can still move
                // focus off the button.
                false
            } else if (event.action == KeyEvent.ACTION_DOWN) {
                // Each key-down, including the repeats sent while the key is held, raises the
                // count: presses 1 to 8 seek 10 s, 9 to 15 seek 30 s, and from 16 on 60 s.
                seekBarKeyHoldCount++
                val multiplier = if (seekBarKeyHoldCount > 15) 6 else if (seekBarKeyHoldCount > 8) 3 else 1
                seekRelative(-SEEK_AMOUNT_MS * multiplier)
                true
            } else if (event.action == KeyEvent.ACTION_UP) {
                // Releasing the key resets the count, so the next press starts at 10 s again;
                // consuming both down and up also keeps the button's click listener from seeking a
                // second time.
                seekBarKeyHoldCount = 0
                true
            } else false
        }

        // Mirror of the Rewind listener with a positive offset, sharing the same counter.
        btnForward.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
                false
            } else if (event.action == KeyEvent.ACTION_DOWN) {
                seekBarKeyHoldCount++
                val multiplier = if (seekBarKeyHoldCount > 15) 6 else if (seekBarKeyHoldCount > 8) 3 else 1
                seekRelative(SEEK_AMOUNT_MS * multiplier)
                true
            } else if (event.action == KeyEvent.ACTION_UP) {
                seekBarKeyHoldCount = 0
                true
            } else false
        }

        // Seek bar
        seekBarProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser && mediaDuration > 0) {
                    // Progress is read as thousandths of the length: with 3,600,000 ms, progress
                    // 250 gives 900,000 ms, shown as 15:00. The player seeks on each user step
                    // while dragging and once more on release.
                    val newPosition = (mediaDuration * progress) / 1000
                    tvCurrentTime.text = formatTime(newPosition)
                    mediaPlayer?.setTime(newPosition)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) { isSeekBarTracking = true }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeekBarTracking = false
                if (seekBar != null && mediaDuration > 0) {
                    val newPosition = (mediaDuration * seekBar.progress) / 1000
                    mediaPlayer?.setTime(newPosition)
                }
            }
        })
    }

    /**
     * Builds two parallel lists, labels and track ids, with a first row of id -1 that turns
     * subtitles off, so a dialog row index picks both the label and the id.
     */
    fun showSubtitleDialog() {
        val player = mediaPlayer
        if (player == null) {
            Toast.makeText(this, "Player not ready", Toast.LENGTH_SHORT).show()
            return
        }

        val tracks = player.spuTracks
        if (tracks.isNullOrEmpty()) {
            Toast.makeText(this, "No subtitles available", Toast.LENGTH_SHORT).show()
            return
        }

        val trackNames = mutableListOf<String>("Disable Subtitles")
        val trackIds = mutableListOf<Int>(-1)

        for (track in tracks) {
            // Unnamed tracks are labelled by their id so every row has text.
            val name = track.name ?: "Track ${track.id}"
            trackNames.add(name)
            trackIds.add(track.id)
        }

        val currentSelected = player.spuTrack
        // Preselects the current track; when the player reports an id not in the list, the Disable
        // row is marked instead.
        var currentIndex = trackIds.indexOf(currentSelected)
        if (currentIndex < 0) currentIndex = 0

        AlertDialog.Builder(this, R.style.GlassDialogTheme)
            .setTitle("Subtitles")
            .setSingleChoiceItems(trackNames.toTypedArray(), currentIndex) { dialog, which ->
                val selectedTrackId = trackIds[which]
                if (selectedTrackId == -1) {
                    player.setSpuTrack(-1)
                    Toast.makeText(this, "Subtitles disabled", Toast.LENGTH_SHORT).show()
                } else {
                    player.setSpuTrack(selectedTrackId)
                    Toast.makeText(this, "Selected: ${trackNames[which]}", Toast.LENGTH_SHORT).show()
                }
                dialog.dismiss()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * A time that parses is passed to seekToPosition, which clamps it to the known length;
     * anything else only shows a toast.
     */
    fun showGoToTimeDialog() {
        val input = EditText(this).apply {
            inputType = android.text.InputType.TYPE_CLASS_DATETIME
            hint = "HH:MM:SS or MM:SS"
            setTextColor(resources.getColor(R.color.white, theme))
            setHintTextColor(resources.getColor(R.color.gray, theme))
        }

        AlertDialog.Builder(this, R.style.GlassDialogTheme)
            .setTitle("Go to Time")
            .setView(input)
            .setPositiveButton("Go") { _, _ ->
                val timeText = input.text.toString()
                val positionMs = parseTimeString(timeText)
                if (positionMs != null) {
                    seekToPosition(positionMs)
                } else {
                    Toast.makeText(this, "Invalid time format", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Splits on colons and reads each part as a whole number: "1:02:05" gives (3600 + 120 + 5) ×
     * 1000 = 3,725,000 ms and "90:00" gives 5,400,000 ms. One part or more than three parts give
     * null, and a part that is not a number throws inside the try, which also gives null. Values
     * above 59 carry over: "1:75" gives 135,000 ms.
     */
    fun parseTimeString(timeStr: String): Long? {
        return try {
            val parts = timeStr.split(":").map { it.toLong() }
            when (parts.size) {
                2 -> (parts[0] * 60 + parts[1]) * 1000
                3 -> (parts[0] * 3600 + parts[1] * 60 + parts[2]) * 1000
                else -> null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Clamps to 0..mediaDuration, then refreshes the bar and labels at once instead of waiting for
     * the next poll; without a player nothing happens.
     */
    fun seekToPosition(positionMs: Long) {
        mediaPlayer?.let { player ->
            val clampedPosition = positionMs.coerceIn(0, mediaDuration)
            player.setTime(clampedPosition)
            updateSeekBarPosition()
        }
    }

    /**
     * Adds the offset to the player's current time and clamps the sum, so at 5,000 ms a 10,000 ms
     * rewind lands on 0.
     */
    fun seekRelative(offsetMs: Long) {
        mediaPlayer?.let { player ->
            val currentTime = player.time
            val newTime = (currentTime + offsetMs).coerceIn(0, mediaDuration)
            player.setTime(newTime)
            updateSeekBarPosition()

            // Reset auto-hide timer when user interacts
            if (controlsVisible) {
                hideControlsHandler.removeCallbacks(hideControlsRunnable)
                hideControlsHandler.postDelayed(hideControlsRunnable, 10000)
            }
        }
    }

    /**
     * Reads time and length straight from the player and changes nothing while the length is not
     * positive; otherwise it also refreshes mediaDuration and the play/pause icon.
     */
    private fun updateSeekBarPosition() {
        mediaPlayer?.let { player ->
            val position = player.time
            val duration = player.length
            if (duration > 0) {
                mediaDuration = duration
                tvCurrentTime.text = formatTime(position)
                tvDuration.text = formatTime(duration)
                // Position 900,000 of 3,600,000 ms gives 900,000,000 / 3,600,000 = 250.
                val progress = ((position * 1000) / duration).toInt()
                seekBarProgress.progress = progress
                btnPlayPause.setImageResource(
                    if (player.isPlaying) R.drawable.ic_pause else R.drawable.ic_play
                )
            }
        }
    }

    /**
     * Drops the part below a second and shows hours only when non-zero: 3,725,000 ms gives
     * "1:02:05" and 65,000 ms gives "01:05".
     */
    private fun formatTime(ms: Long): String {
        val seconds = ms / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format("%02d:%02d", minutes, secs)
        }
    }

    /**
     * Sets the icon at once from the action taken; for vod and series the Paused and Playing
     * events set it again when the player reports the change.
     */
    fun togglePlayPause() {
        mediaPlayer?.let { player ->
            if (player.isPlaying) {
                player.pause()
                btnPlayPause.setImageResource(R.drawable.ic_play)
            } else {
                player.play()
                btnPlayPause.setImageResource(R.drawable.ic_pause)
            }
        }
    }

    /**
     * The earlier runnable is removed first so repeated Playing events, such as after each pause,
     * leave a single poller.
     */
    private fun startSeekBarUpdates() {
        if (!isVodContent) return
        stopSeekBarUpdates()
        seekBarUpdateRunnable = object : Runnable {
            override fun run() {
                if (!isSeekBarTracking) {
                    updateSeekBarPosition()
                }
                seekBarHandler.postDelayed(this, 500)
            }
        }
        // The first update runs as soon as the main looper gets to it, then every 500 ms.
        seekBarHandler.post(seekBarUpdateRunnable!!)
    }

    private fun stopSeekBarUpdates() {
        seekBarUpdateRunnable?.let { seekBarHandler.removeCallbacks(it) }
    }

    /**
     * Same guard as saveCurrentProgress; any earlier runnable is removed so each Playing event
     * restarts one five-second cycle, whose first save comes one interval after this call.
     */
    private fun startProgressSaving() {
        if (!isVodContent || streamId == 0) return
        progressSaveRunnable?.let { progressSaveHandler.removeCallbacks(it) }
        progressSaveRunnable = object : Runnable {
            override fun run() {
                saveCurrentProgress()
                progressSaveHandler.postDelayed(this, SAVE_INTERVAL_MS)
            }
        }
        progressSaveHandler.postDelayed(progressSaveRunnable!!, SAVE_INTERVAL_MS)
    }

    /**
     * Ends the cycle and stores the position one last time.
     */
    private fun stopProgressSaving() {
        progressSaveRunnable?.let { progressSaveHandler.removeCallbacks(it) }
        saveCurrentProgress()
    }

    /**
     * Writes only when length and position are both positive and the position has moved since the
     * last write.
     */
    private fun saveCurrentProgress() {
        if (!isVodContent || streamId == 0) return
        mediaPlayer?.let { player ->
            val position = player.time
            val duration = player.length
            if (duration > 0 && position > 0 && position != lastSavedPosition) {
                lastSavedPosition = position
                // Time and length were read on the calling thread; only the saveWatchProgress call
                // runs on the Default dispatcher, so the main thread does not wait for it.
                CoroutineScope(Dispatchers.Default).launch {
                    settingsManager.saveWatchProgress(streamId, position, duration, contentType)
                }
            }
        }
    }

    /**
     * Builds a new LibVLC and MediaPlayer, attaches the video output to surfaceView, registers
     * this activity for output and player callbacks, then starts the stream. Any exception here is
     * shown in tvError and the activity stays open.
     */
    private fun initializeVLC() {
        try {
            val vlcArgs = ArrayList<String>()
            vlcArgs.add("--no-drop-late-frames")
            vlcArgs.add("--no-skip-frames")
            vlcArgs.add("--rtsp-tcp")
            vlcArgs.add("-vvv")

            libVLC = LibVLC(applicationContext, vlcArgs)

            mediaPlayer = MediaPlayer(libVLC).apply {
                vlcVout?.apply {
                    setVideoView(surfaceView)
                    val width = videoContainer.width
                    val height = videoContainer.height
                    // The size is set only if the container is already laid out; otherwise
                    // surfaceChanged, onSurfacesCreated and the layout listener supply it.
                    if (width > 0 && height > 0) {
                        setWindowSize(width, height)
                    }
                    attachViews()
                    addCallback(this@PlayerActivity)
                }
                setEventListener(this@PlayerActivity)
            }
            playStream()
        } catch (e: Exception) {
            showError("Error initializing player: ${e.message}")
        }
    }

    /**
     * A new Media is built from streamUrl on each call, so this serves the first start, the retry
     * after an error and each restart of a live stream.
     */
    private fun playStream() {
        try {
            val media = Media(libVLC, Uri.parse(streamUrl))
            // Hardware decoding is requested without forcing it, and 1500 ms of network caching is
            // set on this media only.
            media.setHWDecoderEnabled(true, false)
            media.addOption(":network-caching=1500")
            mediaPlayer?.media = media
            // The local Media handle is released right after it is handed to the player.
            media.release()
            mediaPlayer?.play()
        } catch (e: Exception) {
            showError("Error: ${e.message}")
        }
    }

    /**
     * Stores the choice, applies it, recolours the buttons and briefly shows its name; later Vout
     * events reapply the stored value.
     */
    fun setAspectRatio(ratio: AspectRatio) {
        currentAspectRatio = ratio
        applyAspectRatio()
        updateAspectButtons()
        showAspectIndicator(ratio)
    }

    /**
     * Returns early until a player exists and the container has a size; the Vout event calls this
     * again once video output starts. FIT, 16:9 and 4:3 use scale 0 so LibVLC fits the picture to
     * the window, and they differ only in the forced ratio.
     */
    private fun applyAspectRatio() {
        val player = mediaPlayer ?: return
        val containerWidth = videoContainer.width
        val containerHeight = videoContainer.height
        if (containerWidth == 0 || containerHeight == 0) return

        when (currentAspectRatio) {
            AspectRatio.FIT -> {
                player.aspectRatio = null
                player.scale = 0f
            }
            AspectRatio.FILL -> {
                // Forces the container's own shape on the video, stretching it: a 1920×1080
                // container gives "1920:1080".
                val fillAR = "${containerWidth}:${containerHeight}"
                player.aspectRatio = fillAR
                player.setScale(0f)
            }
            AspectRatio.RATIO_16_9 -> {
                player.aspectRatio = "16:9"
                player.scale = 0f
            }
            AspectRatio.RATIO_4_3 -> {
                player.aspectRatio = "4:3"
                player.scale = 0f
            }
            AspectRatio.ORIGINAL -> {
                player.aspectRatio = null
                // Scale 1 shows the video at its own size.
                player.scale = 1f
            }
        }
        updateVideoSurfaces()
    }

    /**
     * Sends the container size to the video output and makes the surface fill the container,
     * centred; nothing changes while the container has no size.
     */
    fun updateVideoSurfaces() {
        val videoContainerWidth = videoContainer.width
        val videoContainerHeight = videoContainer.height
        if (videoContainerWidth > 0 && videoContainerHeight > 0) {
            mediaPlayer?.vlcVout?.setWindowSize(videoContainerWidth, videoContainerHeight)
            // The cast needs surfaceView to sit directly in a FrameLayout.
            val params = surfaceView.layoutParams as FrameLayout.LayoutParams
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
            params.height = FrameLayout.LayoutParams.MATCH_PARENT
            params.gravity = android.view.Gravity.CENTER
            surfaceView.layoutParams = params
        }
    }

    /**
     * Forward from ORIGINAL gives index 0, FIT; back from FIT gives (0 − 1 + 5) % 5 = 4, ORIGINAL.
     */
    private fun cycleAspectRatio(forward: Boolean) {
        val values = AspectRatio.values()
        val currentIndex = values.indexOf(currentAspectRatio)
        val newIndex = if (forward) {
            (currentIndex + 1) % values.size
        } else {
            (currentIndex - 1 + values.size) % values.size
        }
        setAspectRatio(values[newIndex])
    }

    /**
     * Shows the name on screen, then hides it after 1.5 s.
     */
    private fun showAspectIndicator(ratio: AspectRatio) {
        val text = when (ratio) {
            AspectRatio.FIT -> "Fit"
            AspectRatio.FILL -> "Fill/Stretch"
            AspectRatio.RATIO_16_9 -> "16:9"
            AspectRatio.RATIO_4_3 -> "4:3"
            AspectRatio.ORIGINAL -> "Original"
        }
        tvAspectIndicator.text = text
        tvAspectIndicator.visibility = View.VISIBLE
        tvAspectIndicator.postDelayed({ tvAspectIndicator.visibility = View.GONE }, 1500)
    }

    /**
     * The chosen button gets the accent colour and the other four the dark brand colour.
     */
    private fun updateAspectButtons() {
        val activeColor = getColor(R.color.accent_color)
        val inactiveColor = getColor(R.color.brand_color_dark)

        btnFit.backgroundTintList = android.content.res.ColorStateList.valueOf(
            if (currentAspectRatio == AspectRatio.FIT) activeColor else inactiveColor
        )
        btnFill.backgroundTintList = android.content.res.ColorStateList.valueOf(
            if (currentAspectRatio == AspectRatio.FILL) activeColor else inactiveColor
        )
        btn16_9.backgroundTintList = android.content.res.ColorStateList.valueOf(
            if (currentAspectRatio == AspectRatio.RATIO_16_9) activeColor else inactiveColor
        )
        btn4_3.backgroundTintList = android.content.res.ColorStateList.valueOf(
            if (currentAspectRatio == AspectRatio.RATIO_4_3) activeColor else inactiveColor
        )
        btnOriginal.backgroundTintList = android.content.res.ColorStateList.valueOf(
            if (currentAspectRatio == AspectRatio.ORIGINAL) activeColor else inactiveColor
        )
    }

    fun toggleControls() {
        if (controlsVisible) hideControls() else showControls()
    }

    /**
     * Syncs the volume slider and label from the player before showing them, and focuses
     * Play/Pause for vod or series, where the seek row exists, or Fit for live, so the D-pad
     * starts on a visible control. Each call restarts the 10 s hide timer.
     */
    private fun showControls() {
        controlsVisible = true
        controlsPanel.visibility = View.VISIBLE
        tvTitle.visibility = View.VISIBLE
        mediaPlayer?.let {
            seekBarVolume.progress = it.volume
            tvVolume.text = "${it.volume}%"
        }
        // Focus appropriate button for D-pad navigation
        if (isVodContent) {
            btnPlayPause.requestFocus()
        } else {
            btnFit.requestFocus()
        }
        hideControlsHandler.removeCallbacks(hideControlsRunnable)
        hideControlsHandler.postDelayed(hideControlsRunnable, 10000)
    }

    /**
     * Also drops any pending auto-hide, since the panel is already hidden.
     */
    fun hideControls() {
        controlsVisible = false
        controlsPanel.visibility = View.GONE
        tvTitle.visibility = View.GONE
        hideControlsHandler.removeCallbacks(hideControlsRunnable)
    }

    /**
     * Replaces the spinner with the message; Opening hides it again, and DPAD_CENTER or ENTER
     * while it shows retries playStream.
     */
    private fun showError(message: String) {
        progressBar.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        tvError.text = message
    }

    private fun updateStreamInfo() {
        tvStreamInfo.text = streamTitle
    }

    /**
     * Stops playback and detaches the output before freeing the player, then frees LibVLC and
     * nulls both so later calls find no player; exceptions here do not reach the caller.
     */
    private fun releasePlayer() {
        try {
            mediaPlayer?.apply {
                stop()
                vlcVout?.detachViews()
                release()
            }
            mediaPlayer = null
            libVLC?.release()
            libVLC = null
        } catch (e: Exception) {
            // Ignore
        }
    }

    // VLC callbacks
    override fun onSurfacesCreated(vlcVout: IVLCVout?) {
        // Passes the container size to the output once LibVLC has its surfaces, covering the case
        // where initializeVLC ran before layout.
        val width = videoContainer.width
        val height = videoContainer.height
        if (width > 0 && height > 0) {
            vlcVout?.setWindowSize(width, height)
        }
    }

    override fun onSurfacesDestroyed(vlcVout: IVLCVout?) {}

    /**
     * handleVLCEvent changes views, so each event is run on the UI thread; null events are
     * dropped.
     */
    override fun onEvent(event: MediaPlayer.Event?) {
        event?.let { runOnUiThread { handleVLCEvent(it) } }
    }

    private fun handleVLCEvent(event: MediaPlayer.Event) {
        when (event.type) {
            // The spinner shows while the buffer is below 100 percent.
            MediaPlayer.Event.Buffering -> {
                progressBar.visibility = if (event.buffering < 100f) View.VISIBLE else View.GONE
            }
            // Marks the player active for ContentRefreshManager, which onStop clears again, and
            // restores the plain title that Paused changed.
            MediaPlayer.Event.Playing -> {
                ContentRefreshManager.getInstance(this).setPlayerActive(true)
                progressBar.visibility = View.GONE
                tvTitle.visibility = View.GONE
                tvTitle.text = streamTitle
                updateVideoSurfaces()
                updateStreamInfo()
                if (isVodContent) {
                    startSeekBarUpdates()
                    startProgressSaving()
                    btnPlayPause.setImageResource(R.drawable.ic_pause)
                    // mediaDuration is 0 here on the first Playing after a new player, so the
                    // length is read and the resume prompt is scheduled 500 ms later; later
                    // Playing events skip this once the length is known.
                    if (mediaDuration == 0L) {
                        mediaPlayer?.let {
                            mediaDuration = it.length
                            Handler(Looper.getMainLooper()).postDelayed({ checkForResume() }, 500)
                        }
                    }
                }
            }
            // Shows the title with a Paused suffix until the next Playing event hides it.
            MediaPlayer.Event.Paused -> {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = "$streamTitle (Paused)"
                if (isVodContent) btnPlayPause.setImageResource(R.drawable.ic_play)
            }
            MediaPlayer.Event.Stopped -> progressBar.visibility = View.GONE
            MediaPlayer.Event.EncounteredError ->
                showError("Playback error. Check logs for details.\nPress OK to retry.")
            // For vod and series the full length is stored as the position before closing; a live
            // stream is started again instead.
            MediaPlayer.Event.EndReached -> {
                if (isVodContent) {
                    if (streamId > 0 && mediaDuration > 0) {
                        settingsManager.saveWatchProgress(streamId, mediaDuration, mediaDuration, contentType)
                    }
                    finish()
                } else {
                    playStream()
                }
            }
            // A new attempt clears an earlier error and shows the spinner.
            MediaPlayer.Event.Opening -> {
                progressBar.visibility = View.VISIBLE
                tvError.visibility = View.GONE
            }
            // The video output now exists, so the stored aspect ratio can take effect.
            MediaPlayer.Event.Vout -> applyAspectRatio()
        }
    }

    /**
     * Offers to resume only when a saved position beyond 5,000 ms exists for this id; Start Over
     * only closes the dialog, leaving playback at the start.
     */
    fun checkForResume() {
        if (!isVodContent || streamId == 0) return
        val savedProgress = settingsManager.getWatchProgress(streamId) ?: return
        if (savedProgress.position > 5000) {
            val timeStr = formatTime(savedProgress.position)
            AlertDialog.Builder(this, R.style.GlassDialogTheme)
                .setTitle("Resume Playback")
                .setMessage("Continue from $timeStr?")
                .setPositiveButton("Resume") { _, _ ->
                    mediaPlayer?.setTime(savedProgress.position)
                }
                .setNegativeButton("Start Over", null)
                .show()
        }
    }

    /**
     * BACK closes the panel first and finishes only when the panel is already hidden. While the
     * panel shows, the D-pad keys go to super so the focused control gets them; while hidden, up
     * and down change volume, left and right seek and open the panel for vod or series or cycle
     * the aspect ratio for live, and centre toggles pause.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (controlsVisible) {
                    hideControls()
                    return true
                }
                finish()
                return true
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // An error on screen takes precedence even over the panel: centre or ENTER hides
                // it and replays the same URL on the existing player.
                if (tvError.visibility == View.VISIBLE) {
                    tvError.visibility = View.GONE
                    playStream()
                } else {
                    if (controlsVisible) {
                        // Let controls handle this
                        return super.onKeyDown(keyCode, event)
                    }
                    mediaPlayer?.let { player ->
                        if (player.isPlaying) player.pause() else player.play()
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_INFO -> {
                toggleControls()
                return true
            }
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (controlsVisible) return super.onKeyDown(keyCode, event)
                mediaPlayer?.let { player ->
                    val newVolume = player.volume + 10
                    // Steps of 10 are capped at the range ends: 95 plus 10 gives 105, set as 100.
                    player.setVolume(if (newVolume > 100) 100 else newVolume)
                    Toast.makeText(this, "Volume: ${player.volume}%", Toast.LENGTH_SHORT).show()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (controlsVisible) return super.onKeyDown(keyCode, event)
                mediaPlayer?.let { player ->
                    val newVolume = player.volume - 10
                    player.setVolume(if (newVolume < 0) 0 else newVolume)
                    Toast.makeText(this, "Volume: ${player.volume}%", Toast.LENGTH_SHORT).show()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (controlsVisible) return super.onKeyDown(keyCode, event)
                // For vod and series the panel opens after the seek, so the new position is
                // visible on the bar.
                if (isVodContent) {
                    seekRelative(-SEEK_AMOUNT_MS)
                    showControls()
                } else {
                    cycleAspectRatio(false)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (controlsVisible) return super.onKeyDown(keyCode, event)
                if (isVodContent) {
                    seekRelative(SEEK_AMOUNT_MS)
                    showControls()
                } else {
                    cycleAspectRatio(true)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only pauses; the player itself is freed when the surface goes away or in onDestroy.
     */
    override fun onStop() {
        super.onStop()
        mediaPlayer?.pause()
        ContentRefreshManager.getInstance(this).setPlayerActive(false)
    }

    /**
     * Clears pending auto-hides, stops the seek poll, ends progress saving with one last save, and
     * frees whatever player is still held.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideControlsHandler.removeCallbacksAndMessages(null)
        stopSeekBarUpdates()
        stopProgressSaving()
        releasePlayer()
    }
}
