/*
 * Keeps the selected theme in Compose state, loaded once from shared preferences, so readers of
 * currentTheme recompose on change; setTheme updates that state and saves the theme's id.
 */
package com.welmetro.media.compose.theme

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.mutableStateOf

class ThemeManager private constructor(context: Context) {

    companion object {
        private const val PREF_SELECTED_THEME = "selected_theme"

        @Volatile
        private var instance: ThemeManager? = null

        fun getInstance(context: Context): ThemeManager =
            instance ?: synchronized(this) {
                // Second null check under the lock stops two threads from each creating an
                // instance; the application context is kept, not the caller's.
                instance ?: ThemeManager(context.applicationContext).also { instance = it }
            }
    }

    private val prefs: SharedPreferences =
        context.getSharedPreferences("iptv_settings", Context.MODE_PRIVATE)

    private val currentThemeState = mutableStateOf(
        AppTheme.fromId(prefs.getString(PREF_SELECTED_THEME, "") ?: "")
    )

    private fun setCurrentTheme(value: AppTheme) {
        currentThemeState.value = value
    }

    val currentTheme: AppTheme
        get() = currentThemeState.value

    fun setTheme(theme: AppTheme) {
        setCurrentTheme(theme)
        // apply() saves in the background, so the state change above reaches the UI first.
        prefs.edit().putString(PREF_SELECTED_THEME, theme.id).apply()
    }
}
