/*
 * Turns UI events (click, navigate, select, error, success) into short sounds picked by the user's
 * sound pack. Each play method reads SettingsManager on every call, checks soundEnabled, then maps
 * the pack key to a ToneGenerator tone and duration through playTone. Only playSelect under
 * SOUND_PACK_ARSENAL goes through playArsenalChant, which owns the single MediaPlayer kept in
 * arsenalPlayer. getInstance lazily builds one process-wide instance on the application context,
 * and release frees the tone generator and the player.
 */
package com.welmetro.media.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.media.ToneGenerator
import com.welmetro.media.R

/**
 * Sound manager with multiple sound packs.
 * Plays system tones through a ToneGenerator; the Arsenal pack also plays a chant.
 */
class SoundManager private constructor(private val context: Context) {

    private val settings = SettingsManager.getInstance(context)
    private val soundPool: SoundPool
    /**
     * Null if construction in init failed or after release; playTone's safe call then turns every
     * tone into a no-op.
     */
    private var toneGenerator: ToneGenerator? = null
    /**
     * Holds at most one chant player; it is replaced on each chant and cleared when playback
     * completes, fails or release runs.
     */
    private var arsenalPlayer: MediaPlayer? = null

    // Sound pack identifiers
    companion object {
        const val SOUND_PACK_NONE = "none"
        const val SOUND_PACK_SUBTLE = "subtle"
        const val SOUND_PACK_CLASSIC = "classic"
        const val SOUND_PACK_SILLY = "silly"
        const val SOUND_PACK_ANNOYING = "annoying"
        const val SOUND_PACK_ARSENAL = "arsenal"

        @Volatile
        private var instance: SoundManager? = null

        fun getInstance(context: Context): SoundManager {
            // Double-checked: once the instance is built, the fast path skips locking, and the
            // second check inside synchronized stops two threads from each creating a manager.
            return instance ?: synchronized(this) {
                // The application context is stored instead of the caller's, so a singleton that
                // outlives an Activity does not hold on to it.
                instance ?: SoundManager(context.applicationContext).also {
                    instance = it
                }
            }
        }

        /**
         * Key-to-label pairs in display order for a settings picker; the keys are the values the
         * play methods compare against settings.soundPack.
         */
        fun getSoundPacks(): List<Pair<String, String>> = listOf(
            SOUND_PACK_NONE to "None",
            SOUND_PACK_SUBTLE to "Subtle",
            SOUND_PACK_CLASSIC to "Classic",
            SOUND_PACK_SILLY to "Silly 🎉",
            SOUND_PACK_ANNOYING to "Annoying 😈",
            SOUND_PACK_ARSENAL to "Arsenal"
        )
    }

    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()

        soundPool = SoundPool.Builder()
            .setMaxStreams(3)
            .setAudioAttributes(audioAttributes)
            .build()

        try {
            // Volume 50 is a percentage of the notification stream's maximum; construction can
            // throw, which leaves toneGenerator null.
            toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 50)
        } catch (e: Exception) {
            // Ignore if can't create
        }
    }

    private fun playArsenalChant() {
        try {
            // Stop any currently playing chant
            arsenalPlayer?.let { player ->
                try {
                    // stop is called only while playing, but release follows either way, so the
                    // previous native player is freed before a new one is assigned.
                    if (player.isPlaying) {
                        player.stop()
                    }
                    player.release()
                } catch (e: Exception) {
                    // Ignore
                }
                arsenalPlayer = null
            }

            // Create new player for the chant
            arsenalPlayer = MediaPlayer.create(context, R.raw.arsenal_chant)?.apply {
                setVolume(0.8f, 0.8f)
                setOnCompletionListener {
                    try { it.release() } catch (e: Exception) { }
                    arsenalPlayer = null
                }
                start()
            }
        } catch (e: Exception) {
            arsenalPlayer = null
            // Fallback to tone
            playTone(ToneGenerator.TONE_CDMA_ALERT_INCALL_LITE, 300)
        }
    }

    private fun playTone(toneType: Int, durationMs: Int) {
        try {
            // Exceptions are swallowed so that a sound failure never interrupts the UI action that
            // triggered it.
            toneGenerator?.startTone(toneType, durationMs)
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * Play sound for button press/click
     */
    fun playClick() {
        if (!settings.soundEnabled) return

        // Keys must equal the companion constants exactly, and a stored key that is not listed
        // matches no branch and plays nothing. Durations rise from subtle to annoying; for click
        // they are 30, 50, 100 and 150 ms.
        when (settings.soundPack) {
            SOUND_PACK_NONE -> { /* No sound */ }
            SOUND_PACK_SUBTLE -> playTone(ToneGenerator.TONE_PROP_ACK, 30)
            SOUND_PACK_CLASSIC -> playTone(ToneGenerator.TONE_CDMA_PIP, 50)
            SOUND_PACK_SILLY -> playTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 100)
            SOUND_PACK_ANNOYING -> playTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 150)
            SOUND_PACK_ARSENAL -> playTone(ToneGenerator.TONE_CDMA_ALERT_NETWORK_LITE, 100)
        }
    }

    /**
     * Play sound for navigation (moving between items)
     */
    fun playNavigate() {
        if (!settings.soundEnabled) return

        when (settings.soundPack) {
            SOUND_PACK_NONE -> { /* No sound */ }
            SOUND_PACK_SUBTLE -> playTone(ToneGenerator.TONE_PROP_ACK, 20)
            SOUND_PACK_CLASSIC -> playTone(ToneGenerator.TONE_CDMA_PIP, 30)
            SOUND_PACK_SILLY -> playTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 50)
            SOUND_PACK_ANNOYING -> playTone(ToneGenerator.TONE_SUP_ERROR, 100)
            SOUND_PACK_ARSENAL -> playTone(ToneGenerator.TONE_CDMA_ONE_MIN_BEEP, 50)
        }
    }

    /**
     * Play sound for selection (enter, confirm)
     */
    fun playSelect() {
        if (!settings.soundEnabled) return

        when (settings.soundPack) {
            SOUND_PACK_NONE -> { /* No sound */ }
            SOUND_PACK_SUBTLE -> playTone(ToneGenerator.TONE_PROP_BEEP, 50)
            SOUND_PACK_CLASSIC -> playTone(ToneGenerator.TONE_CDMA_CONFIRM, 100)
            SOUND_PACK_SILLY -> playTone(ToneGenerator.TONE_CDMA_ALERT_AUTOREDIAL_LITE, 200)
            SOUND_PACK_ANNOYING -> playTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 300)
            // Selecting again mid-chant tears down the current player first, so the chant restarts
            // instead of overlapping.
            SOUND_PACK_ARSENAL -> playArsenalChant() // Arsenal: plays the chant
        }
    }

    /**
     * Play sound for errors/invalid actions
     */
    fun playError() {
        if (!settings.soundEnabled) return

        // SOUND_PACK_ARSENAL has no branch here or in playSuccess, so with that pack errors and
        // successes make no sound.
        when (settings.soundPack) {
            SOUND_PACK_NONE -> { /* No sound */ }
            SOUND_PACK_SUBTLE -> playTone(ToneGenerator.TONE_PROP_NACK, 50)
            SOUND_PACK_CLASSIC -> playTone(ToneGenerator.TONE_CDMA_ABBR_REORDER, 100)
            SOUND_PACK_SILLY -> playTone(ToneGenerator.TONE_CDMA_CALLDROP_LITE, 200)
            SOUND_PACK_ANNOYING -> playTone(ToneGenerator.TONE_CDMA_NETWORK_BUSY, 400)
        }
    }

    /**
     * Play sound for success/completion
     */
    fun playSuccess() {
        if (!settings.soundEnabled) return

        when (settings.soundPack) {
            SOUND_PACK_NONE -> { /* No sound */ }
            SOUND_PACK_SUBTLE -> playTone(ToneGenerator.TONE_PROP_BEEP2, 50)
            SOUND_PACK_CLASSIC -> playTone(ToneGenerator.TONE_CDMA_ANSWER, 100)
            SOUND_PACK_SILLY -> playTone(ToneGenerator.TONE_CDMA_ALERT_INCALL_LITE, 200)
            SOUND_PACK_ANNOYING -> playTone(ToneGenerator.TONE_CDMA_PRESSHOLDKEY_LITE, 300)
        }
    }

    /**
     * Release resources
     */
    fun release() {
        // After this, the companion still returns this same instance, and its tone calls do
        // nothing because toneGenerator is null.
        soundPool.release()
        toneGenerator?.release()
        toneGenerator = null
        arsenalPlayer?.release()
        arsenalPlayer = null
    }
}
