package com.welmetro.media.profile

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welmetro.media.model.UserProfile

/**
 * Singleton manager for user profiles with multi-user support (up to 5 profiles).
 * Each profile stores independent IPTV credentials, cache, and settings.
 *
 * Storage structure:
 * - Profiles list: stored in welmetro_profiles preferences
 * - Active profile: tracked by activeProfileId
 * - Settings: stored in iptv_settings_{profileId} preferences
 * - Cache: stored in xtream_cache_{profileId} preferences
 */
class ProfileManager private constructor(private val context: Context) {

    /**
     * Reached only through getInstance, which passes the application context, so this singleton
     * never holds an Activity.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    private var profiles: MutableList<UserProfile> = mutableListOf()
    private var activeProfileId: String? = null

    /**
     * loadProfiles must run first: migration appends to the loaded list and then saves, so the
     * reverse order would overwrite stored profiles with only the migrated one.
     */
    init {
        loadProfiles()
        migrateIfNeeded()
    }

    companion object {
        private const val TAG = "ProfileManager"
        private const val PREFS_NAME = "welmetro_profiles"
        private const val KEY_PROFILES = "profiles_json"
        private const val KEY_ACTIVE_PROFILE_ID = "active_profile_id"
        private const val KEY_MIGRATION_COMPLETE = "migration_v2_complete"
        private const val LEGACY_PREFS_NAME = "iptv_prefs"

        @Volatile
        private var instance: ProfileManager? = null

        fun getInstance(context: Context): ProfileManager {
            return instance ?: synchronized(this) {
                // Double-checked locking on the @Volatile field ensures only one instance is built
                // even when several threads call this at the same time.
                instance ?: ProfileManager(context.applicationContext).also { instance = it }
            }
        }
    }

    // ===== Core Operations =====

    /**
     * Returns a copy of all profiles.
     */
    fun getAllProfiles(): List<UserProfile> {
        // Returns a snapshot, so callers cannot change the internal list or see later edits.
        return profiles.toList()
    }

    /**
     * Returns the currently active profile, or null if none.
     */
    fun getActiveProfile(): UserProfile? {
        // Null when no profile is active, or when the stored id no longer matches any loaded
        // profile.
        return profiles.find { it.id == activeProfileId }
    }

    /**
     * Returns the current profile count.
     */
    fun getProfileCount(): Int = profiles.size

    /**
     * Checks if more profiles can be added (limit is 5).
     */
    fun canAddProfile(): Boolean = profiles.size < 5

    /**
     * Checks if there are any profiles configured.
     */
    fun hasProfiles(): Boolean = profiles.isNotEmpty()

    /**
     * Adds a new profile.
     *
     * @param profile The profile to add
     * @return Result with Unit on success, or error on failure
     */
    fun addProfile(profile: UserProfile): Result<Unit> {
        // Check max limit
        if (profiles.size >= 5) {
            // Same limit as canAddProfile; the two checks must change together.
            return Result.failure(Exception("Maximum number of profiles (5) reached"))
        }

        // Check for duplicate username + server/serviceId combination
        val duplicate = profiles.find { existing ->
            existing.username == profile.username &&
            ((existing.loginMode == profile.loginMode && existing.serviceId != null && existing.serviceId == profile.serviceId) ||
             (existing.loginMode == profile.loginMode && existing.serverUrl != null && existing.serverUrl == profile.serverUrl))
        }
        // A duplicate needs the same username and loginMode plus an equal serviceId or an equal
        // serverUrl. A missing value matches nothing, so two profiles without a serviceId don't
        // clash on that.
        if (duplicate != null) {
            return Result.failure(Exception("A profile with this username already exists"))
        }

        profiles.add(profile)
        saveProfiles()
        return Result.success(Unit)
    }

    /**
     * Updates an existing profile (matched by ID).
     *
     * @return Result with Unit on success, or error on failure
     */
    fun updateProfile(profile: UserProfile): Result<Unit> {
        val index = profiles.indexOfFirst { it.id == profile.id }
        if (index < 0) {
            return Result.failure(Exception("Profile not found"))
        }

        profiles[index] = profile
        saveProfiles()
        return Result.success(Unit)
    }

    /**
     * Deletes a profile by ID. If it was active, switches to the first remaining profile.
     * Also clears associated cache and settings.
     *
     * @return Result with Unit on success, or error on failure
     */
    fun deleteProfile(profileId: String): Result<Unit> {
        val profile = profiles.find { it.id == profileId }
            ?: return Result.failure(Exception("Profile not found"))

        // Removed before a replacement is chosen, so firstOrNull cannot pick the deleted profile.
        profiles.remove(profile)

        // If deleted profile was active, switch to another
        if (activeProfileId == profileId) {
            // Becomes null when the last profile is deleted.
            activeProfileId = profiles.firstOrNull()?.id
        }

        // Clear associated cache and settings
        try {
            // These file names must match getProfileSettingsPrefs and getProfileCachePrefs. If
            // clearing fails, the error is ignored and the profile list is still saved.
            context.getSharedPreferences("iptv_settings_" + profileId, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()

            context.getSharedPreferences("xtream_cache_" + profileId, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply()
        } catch (e: Exception) {
        }

        saveProfiles()
        return Result.success(Unit)
    }

    /**
     * Sets the active profile.
     *
     * @return true if profile was found and set, false otherwise
     */
    fun setActiveProfile(profileId: String): Boolean {
        val profile = profiles.find { it.id == profileId } ?: return false

        // Update lastUsedAt
        val index = profiles.indexOf(profile)
        // The profile is replaced at the same index with an updated lastUsedAt, and the list order
        // stays the same.
        profiles[index] = profile.copy(lastUsedAt = System.currentTimeMillis())

        activeProfileId = profileId
        saveProfiles()
        return true
    }

    /**
     * Clears the active profile (e.g., during logout).
     */
    fun clearActiveProfile() {
        // Only the active id is removed; the profile list stays stored. Any later saveProfiles
        // writes this null, which SharedPreferences treats as a removal.
        activeProfileId = null
        prefs.edit()
            .remove(KEY_ACTIVE_PROFILE_ID)
            .apply()
    }

    /**
     * Returns a profile by ID, or null if not found.
     */
    fun getProfile(profileId: String): UserProfile? {
        return profiles.find { it.id == profileId }
    }

    // ===== Per-Profile Storage =====

    /**
     * Returns settings SharedPreferences for a profile.
     * Uses file name: iptv_settings_{profileId}
     */
    fun getProfileSettingsPrefs(profileId: String): SharedPreferences {
        return context.getSharedPreferences("iptv_settings_$profileId", Context.MODE_PRIVATE)
    }

    /**
     * Returns cache SharedPreferences for a profile.
     * Uses file name: xtream_cache_{profileId}
     */
    fun getProfileCachePrefs(profileId: String): SharedPreferences {
        return context.getSharedPreferences("xtream_cache_$profileId", Context.MODE_PRIVATE)
    }

    // ===== Persistence =====

    private fun loadProfiles() {
        try {
            val json = prefs.getString(KEY_PROFILES, null)
            // A missing or empty value leaves the list empty, which is the first-run state.
            if (!json.isNullOrEmpty()) {
                val type = object : TypeToken<List<UserProfile>>() {}.type
                // Gson returns null for the literal JSON "null", which the elvis operator below
                // handles.
                val loaded: List<UserProfile>? = gson.fromJson(json, type)
                profiles = loaded?.toMutableList() ?: mutableListOf()
            }
            // Read even when no profiles loaded, so it can point at a profile that no longer
            // exists.
            activeProfileId = prefs.getString(KEY_ACTIVE_PROFILE_ID, null)
        } catch (e: Exception) {
            // A parse failure starts from an empty list. If the failure happened before the line
            // above, activeProfileId stays null.
            profiles = mutableListOf()
        }
    }

    private fun saveProfiles() {
        try {
            // The list and the active id are written in one edit, so they are always stored
            // together. apply() writes to disk asynchronously.
            val json = gson.toJson(profiles)
            prefs.edit()
                .putString(KEY_PROFILES, json)
                .putString(KEY_ACTIVE_PROFILE_ID, activeProfileId)
                .apply()
        } catch (e: Exception) {
        }
    }

    // ===== Migration =====

    /**
     * Migrates legacy single-profile data to the new multi-profile structure.
     * Does nothing once the KEY_MIGRATION_COMPLETE flag is set.
     */
    private fun migrateIfNeeded() {
        // Runs at most once per install. The flag is set even when there was nothing to migrate.
        if (prefs.getBoolean(KEY_MIGRATION_COMPLETE, false)) {
            return
        }

        val legacyPrefs = context.getSharedPreferences(LEGACY_PREFS_NAME, Context.MODE_PRIVATE)
        val username = legacyPrefs.getString("username", null)
        val password = legacyPrefs.getString("password", null)

        // Only migrate if legacy credentials exist
        if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
            val serviceId = legacyPrefs.getString("service_id", null)
            val serverUrl = legacyPrefs.getString("server_url", null)
            // The default covers a missing key. The elvis operator only satisfies the nullable
            // return type of getString.
            val loginMode = legacyPrefs.getString("login_mode", "service_id") ?: "service_id"

            val migratedProfile = UserProfile(
                name = "Default",
                position = 0,
                serviceId = serviceId,
                serverUrl = serverUrl,
                username = username,
                password = password,
                loginMode = loginMode
            )

            profiles.add(migratedProfile)
            // The migrated profile becomes active and is saved before its settings are copied, so
            // a failed copy still leaves a usable profile.
            activeProfileId = migratedProfile.id
            saveProfiles()

            // Migrate existing settings to new per-profile location
            migrateSettingsForProfile(migratedProfile.id)
        }

        // Mark migration as complete
        prefs.edit()
            .putBoolean(KEY_MIGRATION_COMPLETE, true)
            .apply()
    }

    /**
     * Migrates legacy settings (favourites, last watched) to the new per-profile location.
     */
    private fun migrateSettingsForProfile(profileId: String) {
        try {
            // Copy settings from legacy location to per-profile location
            val legacySettings = context.getSharedPreferences("iptv_settings", Context.MODE_PRIVATE)
            // Settings come from "iptv_settings", a different file from the credentials in
            // LEGACY_PREFS_NAME. This target must match getProfileSettingsPrefs.
            val newSettings = context.getSharedPreferences("iptv_settings_$profileId", Context.MODE_PRIVATE)

            val favourites = legacySettings.getStringSet("favourite_channels", null)
            val lastWatched = legacySettings.getString("last_watched_channels", null)
            val editor = newSettings.edit()

            // Copy favourites
            if (favourites != null) {
                editor.putStringSet("favourite_channels", favourites)
            }

            // Copy last watched
            if (lastWatched != null) {
                editor.putString("last_watched_channels", lastWatched)
            }

            // Only keys present in the legacy file are copied. The legacy file is left unchanged.
            editor.apply()
        } catch (e: Exception) {
        }
    }
}
