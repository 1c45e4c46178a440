/*
 * Runs the Compose login: the form is prefilled once, a remote-config fetch runs alongside it, and
 * the Login button passes the field states to doLogin. doLogin checks and normalises the input,
 * points the shared XtreamClient at the chosen server, and authenticates in this screen's
 * coroutine scope. On success it writes the login to preferences, selects or creates a profile,
 * and calls onLoginSuccess. The saved-profile chips receive the same field, loading and config
 * states as the form.
 */
package com.welmetro.media.compose.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.components.AppBackground
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.model.UserProfile
import com.welmetro.media.profile.ProfileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Compose login, shown after logging out from the tab shell: saved profiles as chips, Service ID
 * or Server URL mode, username and password, as LoginActivity has them. Success calls
 * onLoginSuccess.
 */
@Composable
fun LoginScreen(onLoginSuccess: () -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val profileManager = remember { ProfileManager.getInstance(context) }
    // Read once; a profile that doLogin adds does not show here until the screen is composed
    // again.
    val profiles = remember { profileManager.getAllProfiles() }
    // The form starts from the active profile, otherwise from the stored login.
    val initial = remember {
        profileManager.getActiveProfile()?.let { fillFromProfile(it) } ?: run {
            // Missing keys read as empty strings. A missing login_mode counts as Service ID mode.
            val prefs = context.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE)
            ProfileData(
                prefs.getString("service_id", "") ?: "",
                prefs.getString("server_url", "") ?: "",
                prefs.getString("username", "") ?: "",
                prefs.getString("password", "") ?: "",
                (prefs.getString("login_mode", "service_id") ?: "service_id") == "service_id",
            )
        }
    }
    // Plain remember, so typed values live only as long as this composition.
    val serviceId = remember { mutableStateOf(initial.serviceId) }
    val serverUrl = remember { mutableStateOf(initial.serverUrl) }
    val username = remember { mutableStateOf(initial.username) }
    val password = remember { mutableStateOf(initial.password) }
    val isServiceIdMode = remember { mutableStateOf(initial.isServiceIdMode) }
    // Set only when a config was applied. doLogin does not wait for it.
    val configLoaded = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    var showPassword by remember { mutableStateOf(false) }

    // A fresh config wins. On an error a cached config is used if there is one; with neither,
    // ConfigManager is left untouched and configLoaded stays false.
    LaunchedEffect(Unit) {
        when (val result = RemoteConfigClient.getInstance(context).fetchConfig()) {
            is RemoteConfigClient.ConfigResult.Success -> {
                ConfigManager.initialize(result.config)
                configLoaded.value = true
            }
            is RemoteConfigClient.ConfigResult.Error -> result.cachedConfig?.let {
                ConfigManager.initialize(it)
                configLoaded.value = true
            }
        }
    }

    val fieldColors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White)
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        AppBackground()
        Column(
            modifier = Modifier.widthIn(max = 420.dp).padding(24.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Login", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            if (profiles.isNotEmpty()) {
                // The item content gets every field and state, so a chip can fill the form or log
                // in itself.
                val itemContent = ProfileListItemContent(
                    profiles, profileManager, serviceId, serverUrl, username, password,
                    isServiceIdMode, configLoaded, context, coroutineScope, isLoading, onLoginSuccess,
                )
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(
                        count = profiles.size,
                        key = ProfileListKeyLambda({ it.id }, profiles),
                        contentType = ProfileListContentTypeLambda(ProfileListNullLambda, profiles),
                    ) { index -> itemContent.invoke(this, index) }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Switching mode keeps the text of both fields; only which one shows changes.
                ProfileChip("Service ID", isServiceIdMode.value) { isServiceIdMode.value = true }
                ProfileChip("Server URL", !isServiceIdMode.value) { isServiceIdMode.value = false }
            }
            // Only the active mode's field is composed, but doLogin reads the server URL state in
            // either mode.
            if (isServiceIdMode.value) {
                OutlinedTextField(serviceId.value, { serviceId.value = it }, Modifier.fillMaxWidth(), label = { Text("Service ID") }, singleLine = true, colors = fieldColors)
            } else {
                OutlinedTextField(serverUrl.value, { serverUrl.value = it }, Modifier.fillMaxWidth(), label = { Text("Server URL") }, singleLine = true, colors = fieldColors)
            }
            OutlinedTextField(username.value, { username.value = it }, Modifier.fillMaxWidth(), label = { Text("Username") }, singleLine = true, colors = fieldColors)
            OutlinedTextField(
                password.value, { password.value = it }, Modifier.fillMaxWidth(),
                label = { Text("Password") },
                singleLine = true,
                colors = fieldColors,
                visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                trailingIcon = { IconButton(onClick = { showPassword = !showPassword }) { PasswordToggleIcon(showPassword)() } },
            )
            // Disabled while a login runs, which keeps a second tap from starting a parallel
            // authenticate.
            Button(
                onClick = {
                    doLogin(context, coroutineScope, serviceId, serverUrl, username, password, isServiceIdMode, isLoading, profileManager, onLoginSuccess)
                },
                enabled = !isLoading.value,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE94560)),
            ) {
                if (isLoading.value) {
                    CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp, modifier = Modifier.size(18.dp))
                } else {
                    Text("Login")
                }
            }
        }
    }
}

@Composable
internal fun ProfileChip(name: String, selected: Boolean, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        color = if (selected) Color(0xFFE94560) else Color(0xFF374151),
    ) {
        Text(
            name,
            color = if (selected) Color.White else Color(0xFF94A3B8),
            fontSize = 13.sp,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        )
    }
}

/**
 * Null service id or URL becomes an empty string; any loginMode other than "service_id" selects
 * Server URL mode.
 */
internal fun fillFromProfile(profile: UserProfile): ProfileData = ProfileData(
    profile.serviceId ?: "",
    profile.serverUrl ?: "",
    profile.username,
    profile.password,
    profile.loginMode == "service_id",
)

/**
 * LoginActivity's attemptLogin for the Compose form: checks the fields, resolves the Service ID
 * through ConfigManager, authenticates, stores the login in iptv_prefs under LoginActivity's keys,
 * makes its profile active (adding one for a new login) and calls onLoginSuccess.
 */
internal fun doLogin(
    context: Context,
    coroutineScope: CoroutineScope,
    serviceIdState: MutableState<String>,
    serverUrlState: MutableState<String>,
    usernameState: MutableState<String>,
    passwordState: MutableState<String>,
    isServiceIdModeState: MutableState<Boolean>,
    isLoadingState: MutableState<Boolean>,
    profileManager: ProfileManager,
    onLoginSuccess: () -> Unit,
) {
    // Removes whitespace and the listed invisible characters anywhere in the text, not only at the
    // ends. For example, "ab c" with a trailing zero-width space becomes "abc". The password and
    // URL are only trimmed, so inner spaces in a password survive.
    val sanitize = { input: String -> Regex("[\\s\\u00A0\\u200B\\u200C\\u200D\\uFEFF]").replace(input, "").trim() }
    val isServiceIdMode = isServiceIdModeState.value
    val serviceId = if (isServiceIdMode) sanitize(serviceIdState.value) else null
    val serverUrl = serverUrlState.value.trim()
    val username = sanitize(usernameState.value)
    val password = passwordState.value.trim()
    val toast = { text: String -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }

    // toast returns Unit like doLogin, so each failed check shows its message and ends the call.
    // The credentials are checked first.
    if (username.isEmpty() || password.isEmpty()) return toast("Please enter username and password")
    val portalUrl = if (isServiceIdMode) {
        if (serviceId.isNullOrEmpty()) return toast("Please enter Service ID")
        // Looked up with the sanitised id as typed; the uppercase form is only used for storing
        // and matching profiles.
        ConfigManager.getServerUrlForServiceId(serviceId) ?: return toast("Unknown Service ID. Try Server URL mode.")
    } else {
        if (serverUrl.isEmpty()) return toast("Please enter server URL")
        if (!(serverUrl.startsWith("http://") || serverUrl.startsWith("https://"))) return toast("URL must start with http:// or https://")
        serverUrl
    }

    // Set before launching so the button disables at once.
    isLoadingState.value = true
    val client = XtreamClient.getInstance()
    // The client is reconfigured before authenticating, so it holds these details even if
    // authentication fails.
    client.configure(portalUrl, username, password, portalUrl)
    coroutineScope.launch {
        val result = client.authenticate()
        // Cleared before fold, so success and failure both re-enable the button.
        isLoadingState.value = false
        result.fold(
            onSuccess = {
                val storedServiceId = serviceId?.uppercase()?.trim()
                context.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE).edit()
                    .putString("login_mode", if (isServiceIdMode) "service_id" else "server_url")
                    .putString("service_id", storedServiceId ?: "")
                    .putString("server_url", portalUrl)
                    .putString("username", username)
                    .putString("password", password)
                    .apply()
                val existing = profileManager.getAllProfiles().find { it.username == username && it.serviceId == storedServiceId }
                if (existing != null) {
                    profileManager.setActiveProfile(existing.id)
                } else {
                    val host = portalUrl.removePrefix("http://").removePrefix("https://").removeSuffix("/")
                    val profile = UserProfile(
                        name = "$username@${storedServiceId ?: host}",
                        colorIndex = profileManager.getAllProfiles().size % 6,
                        serviceId = storedServiceId,
                        serverUrl = portalUrl,
                        username = username,
                        password = password,
                        loginMode = if (isServiceIdMode) "service_id" else "server_url",
                    )
                    // The new profile becomes active only if addProfile succeeds. onLoginSuccess
                    // runs either way.
                    profileManager.addProfile(profile).onSuccess { profileManager.setActiveProfile(profile.id) }
                }
                onLoginSuccess()
            },
            onFailure = { error -> Toast.makeText(context, "Login failed: ${error.message}", Toast.LENGTH_LONG).show() },
        )
    }
}
