/*
 * Runs the sign-in screen. It fetches a remote config that maps Service IDs to portal URLs, fills
 * the form from a saved profile or from stored preferences, checks the input and authenticates
 * through the shared XtreamClient. fetchConfig keeps the login button disabled until the config
 * request ends. If a profile was tapped while it was loading, the login starts once a config is in
 * place. On success the credentials are written both to the "iptv_prefs" preferences and to a
 * ProfileManager profile, periodic content refresh starts, and the activity opens EpgActivity or
 * BrowseActivity and finishes. The flags isServiceIdMode, configLoaded and pendingProfileLogin are
 * the state shared by the form handlers, the config coroutine and the login path.
 */
package com.welmetro.media.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.databinding.ActivityLoginBinding
import com.welmetro.media.model.UserProfile
import com.welmetro.media.profile.ProfileManager
import com.welmetro.media.sync.ContentRefreshManager
import com.welmetro.media.ui.adapters.ProfileAdapter
import com.welmetro.media.ui.epg.EpgActivity
import com.welmetro.media.util.SettingsManager
import kotlinx.coroutines.launch

/**
 * LoginActivity
 * 
 * Login with Service ID or Server URL authentication.
 * - Service ID: mapped to a server URL through the remote config
 * - Server URL: direct portal URL
 * - Multi-profile support
 * 
 * Flow:
 * 1. Fetch remote config and load profiles list if available
 * 2. User selects profile or enters new credentials
 * 3. Authenticate against the resolved portal URL
 * 4. Save credentials and profile
 * 5. Navigate to EpgActivity (TV mode) or BrowseActivity on success
 */
class LoginActivity : FragmentActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var profileManager: ProfileManager
    private lateinit var profileAdapter: ProfileAdapter
    /**
     * A single shared client instance; attemptLogin calls configure on it before every
     * authenticate call.
     */
    private val client = XtreamClient.getInstance()
    /**
     * Selects which URL field attemptLogin reads and validates, and which login_mode value is
     * saved with the credentials.
     */
    private var isServiceIdMode = true
    /**
     * Set to true only after ConfigManager has been initialized from a fresh or cached config. It
     * stays false when the fetch fails with no cache, so Service ID logins then report that the
     * config is still loading.
     */
    private var configLoaded = false
    /**
     * Holds the profile whose login was requested by a tap. While it is set, a successful login
     * updates that profile instead of creating a new one. Only clearLoginForm resets it.
     */
    private var pendingProfileLogin: UserProfile? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        profileManager = ProfileManager.getInstance(this)
        
        // This must run before loadSavedCredentialsOrShowProfiles, which uses the lateinit
        // profileAdapter. fetchConfig only starts a coroutine, so the form is filled before the
        // config arrives.
        setupProfilesUI()
        fetchConfig()
        loadSavedCredentialsOrShowProfiles()
        
        // Mode toggle - Service ID
        binding.btnModeServiceId.setOnClickListener {
            setMode(true)
        }
        
        // Mode toggle - Server URL
        binding.btnModeServerUrl.setOnClickListener {
            setMode(false)
        }
        
        // Login button
        binding.btnLogin.setOnClickListener {
            attemptLogin()
        }
        
        // Focus on first input based on mode
        if (isServiceIdMode) {
            binding.etServiceId.requestFocus()
        } else {
            binding.etServerUrl.requestFocus()
        }
    }
    
    private fun setupProfilesUI() {
        // A tap tries to log in with the profile, a long press opens the switch/delete menu, and
        // the add entry empties the form for new credentials.
        profileAdapter = ProfileAdapter(
            onProfileClick = { profile -> onProfileSelected(profile) },
            onProfileLongClick = { profile -> showProfileOptionsDialog(profile) },
            onAddProfileClick = { 
                // Clear form for new profile entry
                clearLoginForm()
                binding.etServiceId.requestFocus()
            }
        )
        
        binding.rvProfiles.apply {
            layoutManager = LinearLayoutManager(this@LoginActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = profileAdapter
        }
    }
    
    /**
     * Load saved credentials or show profiles if they exist.
     */
    private fun loadSavedCredentialsOrShowProfiles() {
        val profiles = profileManager.getAllProfiles()
        
        // When profiles exist, the form is prefilled from the active profile, if there is one.
        // Otherwise it falls back to the single set of credentials in the preferences.
        if (profiles.isNotEmpty()) {
            // Show profiles section
            binding.profilesSection.visibility = View.VISIBLE
            profileAdapter.setProfiles(profiles)
            
            // Pre-select active profile data in form
            profileManager.getActiveProfile()?.let { activeProfile ->
                fillFormWithProfile(activeProfile)
            }
        } else {
            binding.profilesSection.visibility = View.GONE
            loadSavedCredentials()
        }
    }
    
    private fun loadSavedCredentials() {
        // These keys are the ones saveCredentials writes. Missing keys give Service ID mode and
        // empty fields.
        val prefs = getSharedPreferences("iptv_prefs", MODE_PRIVATE)
        val savedLoginMode = prefs.getString("login_mode", "service_id") ?: "service_id"
        val savedServiceId = prefs.getString("service_id", "") ?: ""
        val savedServerUrl = prefs.getString("server_url", "") ?: ""
        val savedUsername = prefs.getString("username", "") ?: ""
        val savedPassword = prefs.getString("password", "") ?: ""
        
        // Set mode based on saved preference
        isServiceIdMode = savedLoginMode == "service_id"
        setMode(isServiceIdMode)
        
        if (savedServiceId.isNotEmpty()) binding.etServiceId.setText(savedServiceId)
        if (savedServerUrl.isNotEmpty()) binding.etServerUrl.setText(savedServerUrl)
        // The password is restored only together with a non-empty username.
        if (savedUsername.isNotEmpty()) {
            binding.etUsername.setText(savedUsername)
            binding.etPassword.setText(savedPassword)
        }
    }
    
    private fun fillFormWithProfile(profile: UserProfile) {
        // Any loginMode other than "service_id" selects Server URL mode.
        isServiceIdMode = profile.loginMode == "service_id"
        setMode(isServiceIdMode)
        
        // A null serviceId or serverUrl leaves the text the field already holds.
        profile.serviceId?.let { binding.etServiceId.setText(it) }
        profile.serverUrl?.let { binding.etServerUrl.setText(it) }
        binding.etUsername.setText(profile.username)
        binding.etPassword.setText(profile.password)
    }
    
    /**
     * Handle profile selection - auto-login with saved credentials.
     */
    private fun onProfileSelected(profile: UserProfile) {
        // Store selected profile for login
        pendingProfileLogin = profile
        
        // Fill form with profile data
        fillFormWithProfile(profile)
        
        // If config is loaded, attempt login immediately
        if (configLoaded) {
            attemptLogin()
        }
    }
    
    private fun clearLoginForm() {
        // With no pending profile, the next successful login creates a new profile instead of
        // updating one.
        pendingProfileLogin = null
        binding.etServiceId.setText("")
        binding.etServerUrl.setText("")
        binding.etUsername.setText("")
        binding.etPassword.setText("")
    }
    
    private fun showProfileOptionsDialog(profile: UserProfile) {
        AlertDialog.Builder(this)
            .setTitle(profile.name)
            .setItems(arrayOf("Switch to ${profile.name}", "Delete Profile")) { _, which ->
                when (which) {
                    0 -> onProfileSelected(profile)
                    1 -> confirmDeleteProfile(profile)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun confirmDeleteProfile(profile: UserProfile) {
        AlertDialog.Builder(this)
            .setTitle("Delete Profile")
            .setMessage("Are you sure you want to delete \"${profile.name}\"? This will remove all saved credentials and settings for this profile.")
            .setPositiveButton("Delete") { _, _ ->
                profileManager.deleteProfile(profile.id)
                // Deleting the last profile hides the section; the form keeps whatever it
                // currently shows.
                refreshProfilesList()
                Toast.makeText(this, "Profile deleted", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun refreshProfilesList() {
        val profiles = profileManager.getAllProfiles()
        if (profiles.isNotEmpty()) {
            binding.profilesSection.visibility = View.VISIBLE
            profileAdapter.setProfiles(profiles)
        } else {
            binding.profilesSection.visibility = View.GONE
        }
    }

    /**
     * Swaps the highlight colors between the two toggle buttons, shows only the container for the
     * chosen mode and focuses its input field.
     */
    fun setMode(useServiceId: Boolean) {
        isServiceIdMode = useServiceId
        
        if (useServiceId) {
            // Service ID mode active
            binding.btnModeServiceId.setBackgroundColor(0xFFE94560.toInt())
            binding.btnModeServiceId.setTextColor(0xFFFFFFFF.toInt())
            binding.btnModeServerUrl.setBackgroundColor(0xFF374151.toInt())
            binding.btnModeServerUrl.setTextColor(0xFF94A3B8.toInt())
            
            binding.serviceIdContainer.visibility = View.VISIBLE
            binding.serverUrlContainer.visibility = View.GONE
            binding.etServiceId.requestFocus()
        } else {
            // Server URL mode active
            binding.btnModeServiceId.setBackgroundColor(0xFF374151.toInt())
            binding.btnModeServiceId.setTextColor(0xFF94A3B8.toInt())
            binding.btnModeServerUrl.setBackgroundColor(0xFFE94560.toInt())
            binding.btnModeServerUrl.setTextColor(0xFFFFFFFF.toInt())
            
            binding.serviceIdContainer.visibility = View.GONE
            binding.serverUrlContainer.visibility = View.VISIBLE
            binding.etServerUrl.requestFocus()
        }
    }
    
    private fun fetchConfig() {
        binding.btnLogin.isEnabled = false
        binding.btnLogin.text = "Loading..."
        
        lifecycleScope.launch {
            val configClient = RemoteConfigClient.getInstance(this@LoginActivity)
            // fetchConfig is a suspending call; the code after it runs back in lifecycleScope,
            // where it updates the views.
            val result = configClient.fetchConfig()
            
            when (result) {
                is RemoteConfigClient.ConfigResult.Success -> {
                    ConfigManager.initialize(result.config)
                    configLoaded = true
                }
                is RemoteConfigClient.ConfigResult.Error -> {
                    // Try cached config
                    result.cachedConfig?.let {
                        ConfigManager.initialize(it)
                        configLoaded = true
                    }
                }
            }
            
            binding.btnLogin.isEnabled = true
            binding.btnLogin.text = "Login"
            // A login starts automatically only for a profile tapped while the config was loading,
            // and only if a config was actually applied.
            if (configLoaded && pendingProfileLogin != null) attemptLogin()
        }
    }

    /**
     * Remove all whitespace including NBSP and zero-width chars, then trim.
     */
    private fun sanitize(input: String): String =
        Regex("[\\s\\u00A0\\u200B\\u200C\\u200D\\uFEFF]").replace(input, "").trim()
    
    fun attemptLogin() {
        // A login already running is not started again.
        if (binding.progressBar.visibility == View.VISIBLE) return
        // Only the field for the active mode is read. The other value is null, and that null later
        // decides what is saved and how a new profile is named.
        val serviceId = if (isServiceIdMode) sanitize(binding.etServiceId.text.toString()) else null
        val serverUrl = if (!isServiceIdMode) binding.etServerUrl.text.toString().trim() else null
        // The username loses all whitespace, while the password is only trimmed at its ends, so
        // spaces inside the password are kept.
        val username = sanitize(binding.etUsername.text.toString())
        val password = binding.etPassword.text.toString().trim()
        
        // Validate required fields
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT).show()
            return
        }
        
        // Validate based on mode
        val finalPortalUrl: String = if (isServiceIdMode) {
            if (serviceId.isNullOrEmpty()) {
                Toast.makeText(this, "Please enter Service ID", Toast.LENGTH_SHORT).show()
                binding.etServiceId.requestFocus()
                return
            }
            
            // Resolve Service ID to URL
            val resolvedUrl = ConfigManager.getServerUrlForServiceId(serviceId)
            if (resolvedUrl == null) {
                // A null result can mean the config is missing or that the ID is not in it;
                // configLoaded chooses the message.
                if (!configLoaded) {
                    Toast.makeText(this, "Still loading config. Please wait...", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Unknown Service ID. Try Server URL mode.", Toast.LENGTH_SHORT).show()
                }
                binding.etServiceId.requestFocus()
                return
            }
            
            resolvedUrl
        } else {
            // Server URL mode
            if (serverUrl.isNullOrEmpty()) {
                Toast.makeText(this, "Please enter server URL", Toast.LENGTH_SHORT).show()
                binding.etServerUrl.requestFocus()
                return
            }
            // Only the scheme prefix is checked; the rest of the URL is passed on unchanged.
            if (!(serverUrl.startsWith("http://") || serverUrl.startsWith("https://"))) {
                Toast.makeText(this, "URL must start with http:// or https://", Toast.LENGTH_SHORT).show()
                binding.etServerUrl.requestFocus()
                return
            }
            serverUrl
        }
        
        // Show loading
        showLoading(true)
        
        // Configure client and authenticate
        client.configure(finalPortalUrl, username, password, finalPortalUrl)
        
        lifecycleScope.launch {
            val result = client.authenticate()
            // The form is unlocked before the result is handled, so after a failure the user can
            // edit and retry. pendingProfileLogin stays set, so a retry still updates that
            // profile.
            showLoading(false)
            
            // On success, finish removes the login screen, so going back from the next screen does
            // not return here.
            result.fold(
                onSuccess = { auth ->
                    saveCredentials(serviceId, finalPortalUrl, username, password)
                    saveOrUpdateProfile(serviceId, finalPortalUrl, username, password)
                    ContentRefreshManager.getInstance(this@LoginActivity).startPeriodicRefresh()
                    Toast.makeText(this@LoginActivity, "Welcome ${auth.userInfo?.username}!", Toast.LENGTH_SHORT).show()

                    // Open EPG in TV mode, otherwise the browse screen
                    val settings = SettingsManager.getInstance(this@LoginActivity)
                    startActivity(Intent(this@LoginActivity, if (settings.isTvMode()) EpgActivity::class.java else BrowseActivity::class.java))
                    finish()
                },
                onFailure = { error ->
                    Toast.makeText(
                        this@LoginActivity, 
                        "Login failed: ${error.message}", 
                        Toast.LENGTH_LONG
                    ).show()
                }
            )
        }
    }
    
    private fun showLoading(show: Boolean) {
        // Hiding the loader also re-enables the login button and all four inputs.
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.btnLogin.isEnabled = !show
        binding.etServiceId.isEnabled = !show
        binding.etServerUrl.isEnabled = !show
        binding.etUsername.isEnabled = !show
        binding.etPassword.isEnabled = !show
    }
    
    private fun saveCredentials(serviceId: String?, serverUrl: String?, username: String, password: String) {
        // serverUrl receives finalPortalUrl, so in Service ID mode the resolved portal URL is
        // saved as well. A null serviceId is stored as an empty string.
        val prefs = getSharedPreferences("iptv_prefs", MODE_PRIVATE).edit()
        prefs.putString("login_mode", if (isServiceIdMode) "service_id" else "server_url")
            .putString("service_id", serviceId?.uppercase()?.trim() ?: "")
            .putString("server_url", serverUrl ?: "")
            .putString("username", username)
            .putString("password", password)
            .apply()
    }
    
    /**
     * Save or update profile after successful login.
     */
    private fun saveOrUpdateProfile(serviceId: String?, serverUrl: String?, username: String, password: String) {
        // If logging in from profile selection, make that profile active
        if (pendingProfileLogin != null) {
            // copy keeps the profile's id, name and color and replaces only the credentials and
            // the mode.
            val profile = pendingProfileLogin!!
            // The form may have been edited since the profile was picked, so the login that
            // succeeded is stored in it.
            profileManager.updateProfile(profile.copy(serviceId = serviceId?.uppercase()?.trim(), serverUrl = serverUrl,
                username = username, password = password, loginMode = if (isServiceIdMode) "service_id" else "server_url"))
            profileManager.setActiveProfile(profile.id)
            return
        }
        
        // Create new profile for first-time login
        val name = generateProfileName(username, serviceId, serverUrl)
        
        // Color index cycles through 6 colors
        val currentCount = profileManager.getAllProfiles().size
        // For example, with 7 profiles already stored, the new one gets colorIndex 7 % 6 = 1.
        val colorIndex = currentCount % 6
        
        val newProfile = UserProfile(
            name = name,
            colorIndex = colorIndex,
            serviceId = serviceId?.uppercase()?.trim(),
            serverUrl = serverUrl,
            username = username,
            password = password,
            loginMode = if (isServiceIdMode) "service_id" else "server_url"
        )
        
        // On success, the profile made active is the one with newProfile.id, the id this object
        // was built with.
        val result = profileManager.addProfile(newProfile)
        result.fold(
            onSuccess = { 
                profileManager.setActiveProfile(newProfile.id)
            },
            onFailure = { 
                // Fall back to an existing profile with the same credentials
                val existingProfile = profileManager.getAllProfiles().find { p ->
                    p.username == username && p.serviceId == serviceId?.uppercase()?.trim() &&
                        (isServiceIdMode || p.serverUrl == serverUrl)
                }
                existingProfile?.let { profileManager.setActiveProfile(it.id) }
            }
        )
    }
    
    /**
     * Generate a friendly profile name.
     */
    private fun generateProfileName(username: String, serviceId: String?, serverUrl: String?): String {
        return when {
            !serviceId.isNullOrEmpty() -> "$username@$serviceId"
            !serverUrl.isNullOrEmpty() -> {
                // Extract domain from URL
                val domain = serverUrl
                    .removePrefix("http://")
                    .removePrefix("https://")
                    .removeSuffix("/")
                    .removeSuffix(":")
                "$username@$domain"
            }
            else -> username
        }
    }
}
