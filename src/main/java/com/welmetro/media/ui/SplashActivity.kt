/*
 * Runs the startup sequence shown before MainActivity opens. It sets up a full-screen layout with
 * a fading logo, then in a lifecycle coroutine verifies the app signature, fetches remote config
 * and applies the kill switch, maintenance and update rules in that order. Each blocking state
 * ends in a dialog that either closes the task or starts an APK download through AppUpdateManager,
 * whose listener callbacks drive the status text. Every path that continues calls
 * proceedToMainApp, which pads the screen to a minimum time measured from startTime. View changes
 * go through runOnUiThread helpers, so callbacks from other threads can call them.
 */
package com.welmetro.media.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.welmetro.media.R
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.update.AppUpdateManager
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Startup splash screen with config-based update checks.
 * 
 * Features:
 * - Signature verification to detect tampering
 * - Remote config check for kill switches and maintenance mode
 * - Force update dialog and optional update notice
 * - APK download progress display
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : FragmentActivity() {

    companion object {
        private const val TAG = "SplashActivity"
        /**
         * Minimum time in milliseconds the splash stays on screen, counted from startTime;
         * proceedToMainApp waits out whatever part of it is left.
         */
        private const val MIN_SPLASH_DURATION = 2000L
    }

    /**
     * Set once in onCreate and read only by proceedToMainApp, so it must be set before the checks
     * are launched.
     */
    private var startTime: Long = 0
    /**
     * Nullable until onCreate finds them; the helpers use safe calls, so they do nothing if a view
     * is not set.
     */
    private var statusText: TextView? = null
    private var progressBar: ProgressBar? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        com.welmetro.media.CrashReporter.install(this)
        
        // Hide system UI for fullscreen splash
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        
        setContentView(R.layout.activity_splash)
        
        // Taken after setContentView, so layout inflation time does not count toward the minimum
        // splash duration.
        startTime = System.currentTimeMillis()
        
        // Initialize views
        val logoView = findViewById<ImageView>(R.id.iv_logo)
        statusText = findViewById(R.id.tv_status)
        progressBar = findViewById(R.id.progress_bar)
        
        // Animate logo
        logoView.startAnimation(AlphaAnimation(0.0f, 1.0f).apply {
            duration = 800
            // fillAfter keeps the logo fully opaque after the 800 ms fade instead of snapping back
            // to its starting transparency.
            fillAfter = true
        })
        
        // Log the current signing certificate hash
        val securityManager = com.welmetro.media.security.SecurityManager.getInstance(this)
        securityManager.logCurrentSignatureHash()
        
        // Start startup checks
        performStartupChecks()
    }
    
    /**
     * Perform all startup checks:
     * 1. Verify app signature (tamper detection)
     * 2. Fetch remote config (kill switch, updates)
     * 3. Navigate to main app
     */
    private fun performStartupChecks() {
        // Runs in lifecycleScope, so the checks and any delay are cancelled when the activity is
        // destroyed; any exception thrown inside the checks sends the user straight to the main
        // app.
        lifecycleScope.launch {
            try {
                updateStatus("Verifying...")
                
                // Check 1: Verify app signature (anti-tamper)
                val securityManager = com.welmetro.media.security.SecurityManager.getInstance(this@SplashActivity)
                // A failed signature check stops the sequence here; remote config is never fetched
                // and only the tamper dialog remains.
                if (!securityManager.verifyAppSignature()) {
                    showTamperedAppDialog()
                    return@launch
                }
                
                updateStatus("Checking for updates...")
                
                // Check 2: Fetch remote config
                fetchRemoteConfig()
                
            } catch (e: Exception) {
                // Continue to main app if checks fail (offline mode)
                proceedToMainApp()
            }
        }
    }
    
    /**
     * Fetch remote configuration and handle response.
     */
    private suspend fun fetchRemoteConfig() {
        val client = RemoteConfigClient.getInstance(this)
        
        // A fresh config and a cached config from an Error are handled the same way: stored in
        // ConfigManager, then checked. With neither, the app opens without running the state
        // checks.
        when (val result = client.fetchConfig()) {
            is RemoteConfigClient.ConfigResult.Success -> {
                ConfigManager.initialize(result.config)
                checkAppState()
            }
            is RemoteConfigClient.ConfigResult.Error -> {
                // Use cached config if available
                result.cachedConfig?.let { cached ->
                    ConfigManager.initialize(cached)
                    checkAppState()
                } ?: proceedToMainApp()
            }
        }
    }
    
    /**
     * Check app state based on remote config.
     * Handles kill switch, maintenance mode, and update requirements.
     */
    private suspend fun checkAppState() {
        // Kill switch check
        if (ConfigManager.isKillSwitchEnabled) {
            // Checks run in strict priority (kill switch, maintenance, forced update); the first
            // match shows its dialog and returns, so later checks and navigation never happen.
            showKillSwitchDialog()
            return
        }
        
        // Maintenance mode check
        if (ConfigManager.isMaintenanceMode) {
            showMaintenanceDialog()
            return
        }
        
        // Force update check
        if (ConfigManager.requiresUpdate(this)) {
            showForceUpdateDialog()
            return
        }
        
        // Optional update check: only a notice, startup continues
        if (ConfigManager.hasOptionalUpdate(this)) {
            // The toast does not block; navigation follows right after, so the notice may still be
            // visible over the main screen.
            runOnUiThread {
                Toast.makeText(this, "Update available - check Settings to install", Toast.LENGTH_LONG).show()
            }
        }
        
        // Proceed to main app
        proceedToMainApp()
    }
    
    // ═══════════════════════════════════════════════════════════════════════
    // DIALOGS
    // ═══════════════════════════════════════════════════════════════════════
    
    fun showKillSwitchDialog() {
        // The dialog cannot be dismissed by back or an outside tap; OK calls finishAffinity, which
        // closes this activity and those below it in the task.
        runOnUiThread {
            hideProgress()
            AlertDialog.Builder(this)
                .setTitle("App Unavailable")
                .setMessage("This app has been disabled. Please contact support for assistance.")
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ -> finishAffinity() }
                .show()
        }
    }
    
    fun showMaintenanceDialog() {
        runOnUiThread {
            hideProgress()
            AlertDialog.Builder(this)
                .setTitle("Maintenance")
                .setMessage(ConfigManager.getMaintenanceMessage())
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ -> finishAffinity() }
                .show()
        }
    }
    
    fun showForceUpdateDialog() {
        runOnUiThread {
            hideProgress()
            // Falls back to the word latest when the config has no version, so the message reads
            // "A new version (latest) is required...".
            val version = ConfigManager.getLatestVersion() ?: "latest"
            AlertDialog.Builder(this)
                .setTitle("Update Required")
                .setMessage("A new version ($version) is required to continue using this app. Please update now.")
                .setCancelable(false)
                .setPositiveButton("Update") { _, _ -> startUpdate() }
                .setNegativeButton("Exit") { _, _ -> finishAffinity() }
                .show()
        }
    }
    
    /**
     * Unlike the other dialogs this one is cancelable; Later resumes the normal path in a new
     * coroutine, because the click handler cannot call the suspending proceedToMainApp directly.
     */
    fun showOptionalUpdateDialog() {
        runOnUiThread {
            hideProgress()
            val version = ConfigManager.getLatestVersion() ?: "latest"
            AlertDialog.Builder(this)
                .setTitle("Update Available")
                .setMessage("A new version ($version) is available. Would you like to update?")
                .setPositiveButton("Update") { _, _ -> startUpdate() }
                .setNegativeButton("Later") { _, _ -> 
                    lifecycleScope.launch { proceedToMainApp() }
                }
                .show()
        }
    }
    
    fun showTamperedAppDialog() {
        runOnUiThread {
            hideProgress()
            AlertDialog.Builder(this)
                .setTitle("Security Error")
                .setMessage("This app may have been modified. Please install from an official source.")
                .setCancelable(false)
                .setPositiveButton("OK") { _, _ -> finishAffinity() }
                .show()
        }
    }
    
    // ═══════════════════════════════════════════════════════════════════════
    // UPDATE HANDLING
    // ═══════════════════════════════════════════════════════════════════════
    
    fun startUpdate() {
        // Without an update URL there is nothing to download, so the user is let into the app,
        // even when this was reached from the forced-update dialog.
        val url = ConfigManager.getUpdateUrl()
        if (url == null) {
            lifecycleScope.launch { proceedToMainApp() }
            return
        }
        
        updateStatus("Downloading update...")
        showProgress()
        
        val updateManager = AppUpdateManager.getInstance(this)
        // Registered before the download starts, so progress from its beginning reaches this
        // screen.
        updateManager.setProgressListener(object : AppUpdateManager.UpdateProgressListener {
            override fun onProgress(progress: Int, downloadedBytes: Long, totalBytes: Long) {
                // The percentage is shown as given; for example, 42 becomes "Downloading: 42%".
                // updateStatus posts to the UI thread itself.
                updateStatus("Downloading: $progress%")
            }
            
            override fun onComplete(apkFile: File) {
                updateStatus("Installing...")
            }
            
            override fun onError(message: String) {
                // Run on UI thread
                runOnUiThread {
                    hideProgress()
                    AlertDialog.Builder(this@SplashActivity)
                        .setTitle("Update Failed")
                        .setMessage("Failed to download update: $message")
                        .setPositiveButton("Retry") { _, _ -> startUpdate() }
                        .setNegativeButton("Exit") { _, _ -> finishAffinity() }
                        .show()
                }
            }
        })
        
        updateManager.startUpdate(url)
    }
    
    // ═══════════════════════════════════════════════════════════════════════
    // UI UPDATES (Safe for background threads)
    // ═══════════════════════════════════════════════════════════════════════
    
    /** Safely update status text from any thread */
    fun updateStatus(message: String) {
        runOnUiThread {
            statusText?.text = message
            // An empty message hides the text view entirely, which proceedToMainApp relies on to
            // clear it before leaving.
            statusText?.visibility = if (message.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }
    
    /** Safely show progress bar from any thread */
    fun showProgress() {
        runOnUiThread { progressBar?.visibility = View.VISIBLE }
    }
    
    /** Safely hide progress bar from any thread */
    fun hideProgress() {
        runOnUiThread { progressBar?.visibility = View.GONE }
    }
    
    /** Launch main app after minimum splash duration */
    suspend fun proceedToMainApp() {
        // Example: if the checks finish 600 ms after startTime, remaining is 1400 ms and the
        // coroutine suspends that long; after 2500 ms, remaining is negative and there is no wait.
        val elapsed = System.currentTimeMillis() - startTime
        val remaining = MIN_SPLASH_DURATION - elapsed
        
        if (remaining > 0) {
            delay(remaining)
        }
        
        updateStatus("")
        hideProgress()
        
        // finish removes the splash from the back stack, so back from MainActivity does not return
        // here; the fade is set right after startActivity, as overridePendingTransition requires.
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }
    
    /**
     * The empty override swallows back presses, so the user cannot leave the splash while checks
     * run.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Prevent back during splash
    }
}
