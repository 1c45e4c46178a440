/*
 * Runs the settings screen. It shows the values stored in SettingsManager in three radio groups
 * and writes each user change back through the companion handlers, which take the activity as
 * their first argument. The screen also clears the guide cache, logs out by wiping the
 * "iptv_prefs" file and checks for updates. An update check runs in lifecycleScope, loads the
 * fetched config into ConfigManager and may show a dialog. That dialog's "Update Now" button hands
 * the download to AppUpdateManager, which reports back on the check-for-updates button through
 * updateProgressListener.
 */
package com.welmetro.media.ui

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.update.AppUpdateManager
import com.welmetro.media.util.SettingsManager
import com.welmetro.media.util.SoundManager
import com.welmetro.media.util.ThemeManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Settings Activity for app configuration
 */
class SettingsActivity : FragmentActivity() {
    
    /**
     * Assigned in onCreate before applyTheme and loadCurrentSettings, which both read it. Every
     * companion handler reaches it through the activity, so the handlers depend on onCreate having
     * run first; attaching the listeners last in onCreate ensures this.
     */
    private lateinit var settingsManager: SettingsManager
    
    // Views
    private lateinit var rgUiMode: RadioGroup
    /**
     * The radio buttons are only written to, by loadCurrentSettings. User choices are read back as
     * the checkedId that each group's listener receives.
     */
    private lateinit var rbTvMode: RadioButton
    private lateinit var rbMobileMode: RadioButton
    private lateinit var rgTheme: RadioGroup
    private lateinit var rbThemeDefault: RadioButton
    private lateinit var rbThemeSky: RadioButton
    private lateinit var rbThemeVirgin: RadioButton
    private lateinit var rbThemeNetflix: RadioButton
    private lateinit var rbThemePrime: RadioButton
    private lateinit var rgSound: RadioGroup
    private lateinit var rbSoundNone: RadioButton
    private lateinit var rbSoundSubtle: RadioButton
    private lateinit var rbSoundClassic: RadioButton
    private lateinit var rbSoundSilly: RadioButton
    private lateinit var rbSoundAnnoying: RadioButton
    private lateinit var rbSoundArsenal: RadioButton
    private lateinit var btnBack: ImageButton
    private lateinit var btnLogout: Button
    private lateinit var tvUsername: TextView
    private lateinit var btnReloadGuide: Button
    /**
     * Rewritten by updateLastRefreshDisplay, both when the screen opens and after the guide cache
     * is cleared.
     */
    private lateinit var tvGuideLastRefresh: TextView
    /**
     * Also serves as the status line for the update flow: "Checking..." during the fetch, then
     * "Downloading: n%" and "Installing..." from updateProgressListener, and back to its normal
     * label on error.
     */
    private lateinit var btnCheckUpdates: Button
    private lateinit var tvAppVersion: TextView
    
    /**
     * Every handler takes the activity explicitly, so it can reach that activity's private
     * members. Each one is called from a lambda in setupListeners or from the update dialog's
     * positive button.
     */
    companion object {
        @JvmStatic
        fun onUiModeChecked(activity: SettingsActivity, group: android.widget.RadioGroup, checkedId: Int) {
            // Only the two known ids are mapped. Any other checkedId, such as -1 when the group is
            // cleared, leaves uiMode unchanged.
            when (checkedId) {
                com.welmetro.media.R.id.rb_tv_mode -> activity.settingsManager.uiMode = "tv"
                com.welmetro.media.R.id.rb_mobile_mode -> activity.settingsManager.uiMode = "mobile"
            }
        }
        
        @JvmStatic
        fun onClearEpgClick(activity: SettingsActivity, v: android.view.View) {
            // Clear EPG cache to force fresh fetch
            XtreamClient.getInstance().clearEpgCache()
            // A zero timestamp makes updateLastRefreshDisplay show "Never", because it formats
            // only positive values.
            activity.settingsManager.epgLastRefresh = 0L
            android.widget.Toast.makeText(activity, "TV Guide will refresh on next browse", android.widget.Toast.LENGTH_SHORT).show()
            activity.updateLastRefreshDisplay()
        }
        
        @JvmStatic
        fun onCheckUpdatesClick(activity: SettingsActivity, v: android.view.View) {
            activity.checkForUpdates()
        }
        
        @JvmStatic
        fun onBackClick(activity: SettingsActivity, v: android.view.View) {
            activity.finish()
        }
        
        @JvmStatic
        fun onLogoutClick(activity: SettingsActivity, v: android.view.View) {
            activity.logout()
        }
        
        @JvmStatic
        fun onThemeChecked(activity: SettingsActivity, group: android.widget.RadioGroup, checkedId: Int) {
            // Ids not listed here map to "default". That covers the default button, which has no
            // branch of its own, and also -1.
            val newTheme = when (checkedId) {
                com.welmetro.media.R.id.rb_theme_sky -> "sky"
                com.welmetro.media.R.id.rb_theme_virgin -> "virgin"
                com.welmetro.media.R.id.rb_theme_netflix -> "netflix"
                com.welmetro.media.R.id.rb_theme_prime -> "prime"
                else -> "default"
            }
            // Reselecting the current theme writes nothing and does not rebuild the screen.
            // recreate is needed because applyTheme runs only from onCreate. In the rebuilt
            // activity, loadCurrentSettings checks the new button before the listeners are
            // attached, so this handler does not fire again.
            if (newTheme != activity.settingsManager.theme) {
                activity.settingsManager.theme = newTheme
                activity.recreate()
            }
        }
        
        @JvmStatic
        fun onSoundPackChecked(activity: SettingsActivity, group: android.widget.RadioGroup, checkedId: Int) {
            // The subtle button has no branch of its own and, like any unmatched id, reaches the
            // "subtle" fallback.
            val newPack = when (checkedId) {
                com.welmetro.media.R.id.rb_sound_none -> "none"
                com.welmetro.media.R.id.rb_sound_classic -> "classic"
                com.welmetro.media.R.id.rb_sound_silly -> "silly"
                com.welmetro.media.R.id.rb_sound_annoying -> "annoying"
                com.welmetro.media.R.id.rb_sound_arsenal -> "arsenal"
                else -> "subtle"
            }
            // The pack is stored first, and playSelect runs afterwards on every change of this
            // group.
            activity.settingsManager.soundPack = newPack
            // Play a preview sound
            SoundManager.getInstance(activity).playSelect()
        }

        @JvmStatic
        fun onUpdateNowClick(activity: SettingsActivity, dialog: android.content.DialogInterface, which: Int) {
            // When ConfigManager returns no URL, only a toast is shown and no download starts.
            val updateUrl = ConfigManager.getUpdateUrl()
            if (updateUrl != null) {
                Toast.makeText(activity, "Starting download...", Toast.LENGTH_SHORT).show()
                // The listener is registered before startUpdate, so progress from the start of the
                // download reaches the button.
                AppUpdateManager.getInstance(activity).setProgressListener(activity.updateProgressListener)
                AppUpdateManager.getInstance(activity).startUpdate(updateUrl)
            } else {
                Toast.makeText(activity, "Update URL not available", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Shows the download started by "Update Now" on the check-for-updates button.
     */
    private val updateProgressListener = object : AppUpdateManager.UpdateProgressListener {
        // The runOnUiThread wrappers let these callbacks arrive on any thread, while the button is
        // only changed on the UI thread.
        override fun onProgress(progress: Int, downloadedBytes: Long, totalBytes: Long) {
            runOnUiThread { btnCheckUpdates.text = "Downloading: $progress%" }
        }
        
        override fun onComplete(apkFile: java.io.File) {
            runOnUiThread { btnCheckUpdates.text = "Installing..." }
        }
        
        // The normal label is restored so the user can start another check.
        override fun onError(message: String) {
            runOnUiThread {
                btnCheckUpdates.text = "Check for Updates"
                Toast.makeText(this@SettingsActivity, "Failed to download update: $message", Toast.LENGTH_LONG).show()
            }
        }
    }
    
    /**
     * Order matters. Views must be bound before applyTheme tints the buttons. Listeners are
     * attached after loadCurrentSettings, so its initial checks neither write the stored values
     * back nor play the sound preview when the screen opens.
     */
    public override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.welmetro.media.R.layout.activity_settings)
        
        // This must come before applyTheme and loadCurrentSettings, which both read
        // settingsManager.
        settingsManager = SettingsManager.getInstance(this)
        
        initViews()
        applyTheme()
        loadCurrentSettings()
        setupListeners()
    }
    
    /**
     * Apply current theme background to the activity
     */
    private fun applyTheme() {
        // The colors are used in every case: the accent tints the buttons, and the background
        // color is used when no drawable matches the theme.
        val colors = ThemeManager.getThemeColors(this)
        val currentTheme = settingsManager.theme
        val rootView = findViewById<View>(android.R.id.content)
        
        // Three theme keys use a drawable background. Every other value, the "default" fallback
        // included, gets the plain color from ThemeManager.
        when (currentTheme) {
            "netflix" -> {
                rootView.setBackgroundResource(com.welmetro.media.R.drawable.netflix_background)
            }
            "sky" -> {
                rootView.setBackgroundResource(com.welmetro.media.R.drawable.sky_background)
            }
            "virgin" -> {
                rootView.setBackgroundResource(com.welmetro.media.R.drawable.virgin_background)
            }
            else -> {
                rootView.setBackgroundColor(colors.backgroundColor)
            }
        }
        
        // Tint the logout and reload-guide buttons with the accent color
        btnLogout.backgroundTintList = ColorStateList.valueOf(colors.accentColor)
        btnReloadGuide.backgroundTintList = ColorStateList.valueOf(colors.accentColor)
    }
    
    /**
     * Binds every field to its view in activity_settings. All later methods use these fields, so
     * this must run before applyTheme, loadCurrentSettings and setupListeners.
     */
    private fun initViews() {
        rgUiMode = findViewById(com.welmetro.media.R.id.rg_ui_mode)
        rbTvMode = findViewById(com.welmetro.media.R.id.rb_tv_mode)
        rbMobileMode = findViewById(com.welmetro.media.R.id.rb_mobile_mode)
        rgTheme = findViewById(com.welmetro.media.R.id.rg_theme)
        rbThemeDefault = findViewById(com.welmetro.media.R.id.rb_theme_default)
        rbThemeSky = findViewById(com.welmetro.media.R.id.rb_theme_sky)
        rbThemeVirgin = findViewById(com.welmetro.media.R.id.rb_theme_virgin)
        rbThemeNetflix = findViewById(com.welmetro.media.R.id.rb_theme_netflix)
        rbThemePrime = findViewById(com.welmetro.media.R.id.rb_theme_prime)
        rgSound = findViewById(com.welmetro.media.R.id.rg_sound)
        rbSoundNone = findViewById(com.welmetro.media.R.id.rb_sound_none)
        rbSoundSubtle = findViewById(com.welmetro.media.R.id.rb_sound_subtle)
        rbSoundClassic = findViewById(com.welmetro.media.R.id.rb_sound_classic)
        rbSoundSilly = findViewById(com.welmetro.media.R.id.rb_sound_silly)
        rbSoundAnnoying = findViewById(com.welmetro.media.R.id.rb_sound_annoying)
        rbSoundArsenal = findViewById(com.welmetro.media.R.id.rb_sound_arsenal)
        btnBack = findViewById(com.welmetro.media.R.id.btn_back)
        btnLogout = findViewById(com.welmetro.media.R.id.btn_logout)
        tvUsername = findViewById(com.welmetro.media.R.id.tv_username)
        btnReloadGuide = findViewById(com.welmetro.media.R.id.btn_reload_guide)
        tvGuideLastRefresh = findViewById(com.welmetro.media.R.id.tv_guide_last_refresh)
        btnCheckUpdates = findViewById(com.welmetro.media.R.id.btn_check_updates)
        tvAppVersion = findViewById(com.welmetro.media.R.id.tv_app_version)
        
        // Display current app version
        tvAppVersion.text = "Version: 1.2.20"
        
        // Display username from SharedPreferences
        val prefs = getSharedPreferences("iptv_prefs", MODE_PRIVATE)
        // getString returns "Unknown" when the key is missing, and the elvis covers a stored null.
        // logout clears this same file, so any later read falls back to "Unknown".
        val username = prefs.getString("username", "Unknown") ?: "Unknown"
        tvUsername.text = username
    }
    
    /**
     * Runs before setupListeners, so checking buttons here triggers no handler. A uiMode other
     * than "tv" or "mobile" leaves both mode buttons unchecked, whereas the theme and sound groups
     * always end up with one button checked.
     */
    private fun loadCurrentSettings() {
        // UI Mode
        when (settingsManager.uiMode) {
            "tv" -> rbTvMode.isChecked = true
            "mobile" -> rbMobileMode.isChecked = true
        }
        
        // Theme
        when (settingsManager.theme) {
            "sky" -> rbThemeSky.isChecked = true
            "virgin" -> rbThemeVirgin.isChecked = true
            "netflix" -> rbThemeNetflix.isChecked = true
            "prime" -> rbThemePrime.isChecked = true
            else -> rbThemeDefault.isChecked = true
        }
        
        // Sound pack
        when (settingsManager.soundPack) {
            "none" -> rbSoundNone.isChecked = true
            "subtle" -> rbSoundSubtle.isChecked = true
            "classic" -> rbSoundClassic.isChecked = true
            "silly" -> rbSoundSilly.isChecked = true
            "annoying" -> rbSoundAnnoying.isChecked = true
            "arsenal" -> rbSoundArsenal.isChecked = true
            else -> rbSoundSubtle.isChecked = true
        }
        
        // EPG last refresh
        updateLastRefreshDisplay()
    }
    
    /**
     * Clears every key in "iptv_prefs", not just the login details. apply writes the change in the
     * background without blocking.
     */
    private fun logout() {
        // Clear saved preferences
        getSharedPreferences("iptv_prefs", android.content.Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        
        // Navigate to Login
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the existing activities from the task, so Back
        // from the login screen cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or 
                       Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }
    
    /**
     * Each lambda forwards this activity and the event arguments to the matching companion
     * handler.
     */
    private fun setupListeners() {
        // Back button
        btnBack.setOnClickListener { v -> onBackClick(this, v) }
        
        // UI Mode selection
        rgUiMode.setOnCheckedChangeListener { group, checkedId -> onUiModeChecked(this, group, checkedId) }
        
        // Logout button
        btnLogout.setOnClickListener { v -> onLogoutClick(this, v) }
        
        // Reload Guide button
        btnReloadGuide.setOnClickListener { v -> onClearEpgClick(this, v) }
        
        // Check for Updates button
        btnCheckUpdates.setOnClickListener { v -> onCheckUpdatesClick(this, v) }
        
        // Theme selection
        rgTheme.setOnCheckedChangeListener { group, checkedId -> onThemeChecked(this, group, checkedId) }
        
        // Sound pack selection
        rgSound.setOnCheckedChangeListener { group, checkedId -> onSoundPackChecked(this, group, checkedId) }
    }
    
    /**
     * Check for app updates from remote config
     */
    private fun checkForUpdates() {
        // Disabled while the fetch runs so that a second press cannot start a parallel check.
        btnCheckUpdates.isEnabled = false
        btnCheckUpdates.text = "Checking..."
        
        // lifecycleScope runs on the main thread and is cancelled when the activity is destroyed,
        // so the views are updated directly after fetchConfig resumes.
        lifecycleScope.launch {
            val configClient = RemoteConfigClient.getInstance(this@SettingsActivity)
            val result = configClient.fetchConfig(true)
            
            // The button is restored before the result is examined, so both the success and error
            // branches leave it usable.
            btnCheckUpdates.isEnabled = true
            btnCheckUpdates.text = "Check for Updates"
            
            when (result) {
                is RemoteConfigClient.ConfigResult.Success -> {
                    // This must run before the update checks below and before onUpdateNowClick,
                    // which reads the update URL from ConfigManager.
                    ConfigManager.initialize(result.config)
                    
                    // The required check comes first, so when both checks would pass, only the
                    // required dialog is shown.
                    when {
                        ConfigManager.requiresUpdate(this@SettingsActivity) -> {
                            showUpdateDialog(
                                "Update Required",
                                "A required update is available (v${result.config.currentVersion}).\n\nPlease update to continue using the app.",
                                true
                            )
                        }
                        ConfigManager.hasOptionalUpdate(this@SettingsActivity) -> {
                            showUpdateDialog(
                                "Update Available",
                                "A new version (v${result.config.currentVersion}) is available.\n\nWould you like to update?",
                                false
                            )
                        }
                        else -> {
                            Toast.makeText(
                                this@SettingsActivity,
                                "You're on the latest version (1.2.20)",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                is RemoteConfigClient.ConfigResult.Error -> {
                    Toast.makeText(
                        this@SettingsActivity, 
                        "Unable to check for updates: ${result.message}", 
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
    
    private fun showUpdateDialog(title: String, message: String, required: Boolean) {
        // trimMargin removes each line's indentation up to and including the "|", which leaves the
        // blank lines and numbered steps intact.
        val fullMessage = """
            |$message
            |
            |IMPORTANT: If prompted, you may need to enable "Install unknown apps" in Settings:
            |
            |1. Go to Settings > My Fire TV > Developer Options
            |2. Enable "Install unknown apps"
            |3. Find "PristinePlayer" and turn it ON
            |4. Return here and tap Update again
        """.trimMargin()
        
        // A required update turns cancelling off, so Back and touches outside the dialog do not
        // close it.
        val builder = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
            .setTitle(title)
            .setMessage(fullMessage)
            .setCancelable(!required)
            .setPositiveButton("Update Now") { dialog, which -> onUpdateNowClick(this, dialog, which) }
        
        // Only the optional dialog gets "Later". A required dialog offers "Update Now" as its only
        // button.
        if (!required) {
            builder.setNegativeButton("Later") { dialog, _ -> dialog.dismiss() }
        }
        
        builder.show()
    }
    
    private fun updateLastRefreshDisplay() {
        // Read as epoch milliseconds. Zero or a negative value shows "Never"; any positive value
        // is formatted in the device locale as a short month, day and 12-hour time.
        val lastRefresh = settingsManager.epgLastRefresh
        if (lastRefresh > 0) {
            val dateFormat = SimpleDateFormat("MMM d, h:mm a", Locale.getDefault())
            val dateString = dateFormat.format(Date(lastRefresh))
            tvGuideLastRefresh.text = "Last refreshed: $dateString"
        } else {
            tvGuideLastRefresh.text = "Last refreshed: Never"
        }
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here: the screen finishes and true stops any further handling.
        // All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
