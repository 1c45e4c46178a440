/*
 * Handles a profile chip click by copying a stored profile into the login form's shared
 * MutableState holders. If configuration has loaded, it then starts a login. The class is a plain
 * () -> Unit, so it can be passed wherever a click callback is expected. doLogin receives the same
 * state holders rather than values, so it reads whatever was just written. The five writes must
 * therefore finish before doLogin runs.
 */
package com.welmetro.media.compose.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.welmetro.media.model.UserProfile
import com.welmetro.media.profile.ProfileManager

/**
 * 点击 profile chip：自动填充信息并登录 / Click profile chip: auto-fill info and login
 */
internal class ProfileChipClick(
    private val profile: UserProfile,
    private val serviceIdDelegate: MutableState<String>,
    private val serverUrlDelegate: MutableState<String>,
    private val usernameDelegate: MutableState<String>,
    private val passwordDelegate: MutableState<String>,
    private val isServiceIdModeDelegate: MutableState<Boolean>,
    private val configLoadedDelegate: MutableState<Boolean>,
    private val context: Context,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val profileManager: ProfileManager,
    private val onLoginSuccess: () -> Unit,
) : () -> Unit {
    /**
     * The destructuring is positional, so fillFromProfile's component order must match these five
     * names exactly.
     */
    override fun invoke() {
        // 填充数据并登录 / Fill data and login
        val (filledServiceId, filledServerUrl, filledUsername, filledPassword, filledServiceIdMode) =
            fillFromProfile(profile)
        // Each delegated local writes through to its MutableState, so the assignment changes the
        // shared form state that Compose observes.
        var sid by serviceIdDelegate
        sid = filledServiceId
        var url by serverUrlDelegate
        url = filledServerUrl
        var username by usernameDelegate
        username = filledUsername
        var password by passwordDelegate
        password = filledPassword
        var isServiceIdMode by isServiceIdModeDelegate
        isServiceIdMode = filledServiceIdMode
        val configLoaded by configLoadedDelegate
        // When configLoaded is false, the form is filled but no login is started.
        if (configLoaded) {
            doLogin(context, coroutineScope, serviceIdDelegate, serverUrlDelegate, usernameDelegate, passwordDelegate, isServiceIdModeDelegate, isLoadingDelegate, profileManager, onLoginSuccess)
        }
    }
}
