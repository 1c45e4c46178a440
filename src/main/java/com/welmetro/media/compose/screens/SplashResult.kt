/*
 * Splash outcomes: navigate to login or main, or show a dialog that defaults to fatal.
 */
package com.welmetro.media.compose.screens

sealed class SplashResult {
    data object NavigateToLogin : SplashResult()
    data object NavigateToMain : SplashResult()
    data class ShowDialog(
        val title: String,
        val message: String,
        val fatal: Boolean = true,
    ) : SplashResult()
}
