/*
 * Settings tab built as one LazyColumn: a title, a theme gallery, the stored account details, four
 * actions and the app version. The gallery adds one item per ThemeCategory, each holding a
 * horizontal row of ThemeCards from AppTheme.themesForCategory; picking a card calls
 * ThemeManager.setTheme. Account rows read the same "iptv_prefs" preferences that MainScreen's
 * startup login uses. The actions re-authenticate the shared XtreamClient, clear its EPG cache,
 * re-fetch the remote config to start an update through AppUpdateManager, or clear the stored
 * preferences and call onLogout.
 */
package com.welmetro.media.compose.screens

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.compose.components.GlassCard
import com.welmetro.media.compose.components.ThemedBackground
import com.welmetro.media.compose.theme.AppTheme
import com.welmetro.media.compose.theme.LocalDimensions
import com.welmetro.media.compose.theme.ThemeCategory
import com.welmetro.media.compose.theme.ThemeManager
import com.welmetro.media.compose.theme.badgeUrl
import com.welmetro.media.config.ConfigManager
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.update.AppUpdateManager
import com.welmetro.media.util.SettingsManager
import kotlinx.coroutines.launch

@Composable
fun SettingsScreen(
    onLogout: () -> Unit
) {
    val context = LocalContext.current
    val settingsManager = remember { SettingsManager.getInstance(context) }
    val themeManager = remember { ThemeManager.getInstance(context) }
    // Tied to this composition, so a refresh or update check still running when the tab is
    // switched is cancelled.
    val scope = rememberCoroutineScope()
    val dimensions = LocalDimensions.current
    
    // User info
    val prefs = remember { context.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE) }
    // The username row is shown even when the stored value is empty.
    val username = prefs.getString("username", "") ?: ""
    val serverUrl = prefs.getString("server_url", "") ?: ""
    val serviceIdDisplay = prefs.getString("service_id", "") ?: ""
    
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(dimensions.screenPadding),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // ── Header ─────────────────────────────────────────────────────────
        
        item {
            Text(
                text = "Settings",
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
        }
        
        // themeItem is a top-level slot that holds the section title and its spacing.
        item(content = themeItem)

        // ── Theme Category Sections ────────────────────────────────────────
        
        ThemeCategory.entries.forEach { category ->
            val themes = AppTheme.themesForCategory(category)
            // One list item per category holds its header, the row of cards and a trailing spacer;
            // the loop runs while the LazyColumn content is built, and a category with no themes
            // still gets its header and an empty row.
            item {
                // Category header
                Text(
                    text = category.displayName,
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(bottom = 6.dp)
                )
                // Theme cards in a horizontal row
                LazyRow(
                    contentPadding = PaddingValues(end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Indexed items over the category's list, with every card sharing the null
                    // content type.
                    items(
                        count = themes.size,
                        contentType = { null }
                    ) { idx ->
                        val theme = themes[idx]
                        ThemeCard(
                            theme = theme,
                            isSelected = themeManager.currentTheme == theme,
                            onSelect = { themeManager.setTheme(theme) }
                        )
                    }
                }
                // Spacer between categories
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
        
        // ── Account ────────────────────────────────────────────────────────
        
        item {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Account",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))
            
            GlassCard(
                tintOpacity = 0.06f
            ) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    InfoRow(label = "Username", value = username)
                    // Which server line appears depends on the login kind: with a service id
                    // stored, only the Service ID row shows even if a server URL is also stored;
                    // the Server row needs a URL and no service id.
                    if (serviceIdDisplay.isNotEmpty()) {
                        InfoRow(label = "Service ID", value = serviceIdDisplay)
                    }
                    if (serverUrl.isNotEmpty() && serviceIdDisplay.isEmpty()) {
                        InfoRow(label = "Server", value = serverUrl)
                    }
                }
            }
        }
        
        // ── Actions ────────────────────────────────────────────────────────
        
        item {
            Text(
                text = "Actions",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))
            
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ActionButton(
                    icon = Icons.Filled.Refresh,
                    label = "Refresh Account",
                    onClick = {
                        scope.launch {
                            // authenticate returns a Result; success and failure each show a short
                            // toast, and the failure toast carries the exception message.
                            XtreamClient.getInstance().authenticate().onSuccess {
                                android.widget.Toast.makeText(context, "Account refreshed", android.widget.Toast.LENGTH_SHORT).show()
                            }.onFailure {
                                android.widget.Toast.makeText(context, "Refresh failed: ${it.message}", android.widget.Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                )
                // Only the EPG cache is cleared here; the other XtreamClient lists are left as
                // they are.
                ActionButton(
                    icon = Icons.Filled.DeleteSweep,
                    label = "Clear Cache",
                    onClick = {
                        XtreamClient.getInstance().clearEpgCache()
                        android.widget.Toast.makeText(context, "Cache cleared", android.widget.Toast.LENGTH_SHORT).show()
                    }
                )
                ActionButton(
                    icon = Icons.Filled.SystemUpdate,
                    label = "Check for Updates",
                    onClick = {
                        scope.launch {
                            // Shown before the fetch, so the user gets feedback while the network
                            // call runs.
                            android.widget.Toast.makeText(context, "Checking...", android.widget.Toast.LENGTH_SHORT).show()
                            // Force a fresh fetch — bypass cache
                            val configResult = RemoteConfigClient.getInstance(context).fetchConfig(forceRefresh = true)
                            // source names where the config came from, for the toast: "network" or
                            // "cache" on success, "error" on failure. On failure a cached config,
                            // if there is one, is still loaded so the version checks below have
                            // data.
                            val source = when (configResult) {
                                is RemoteConfigClient.ConfigResult.Success -> {
                                    ConfigManager.initialize(configResult.config)
                                    if (configResult.fromCache) "cache" else "network"
                                }
                                is RemoteConfigClient.ConfigResult.Error -> {
                                    configResult.cachedConfig?.let { ConfigManager.initialize(it) }
                                    "error"
                                }
                            }
                            val currentVer = getVersionName(context)
                            // With no latest version in the config, the toast shows the literal
                            // text "null".
                            val serverVer = ConfigManager.getLatestVersion() ?: "null"
                            // An optional or a required update starts the download through
                            // AppUpdateManager with the config's update URL; a config without a
                            // URL only shows a toast.
                            if (ConfigManager.hasOptionalUpdate(context) || ConfigManager.requiresUpdate(context)) {
                                android.widget.Toast.makeText(context, "v$currentVer → v$serverVer. Downloading...", android.widget.Toast.LENGTH_LONG).show()
                                val url = ConfigManager.getUpdateUrl()
                                if (url != null) {
                                    AppUpdateManager.getInstance(context).startUpdate(url)
                                } else {
                                    android.widget.Toast.makeText(context, "No download URL in config!", android.widget.Toast.LENGTH_LONG).show()
                                }
                            } else {
                                // This toast names both versions and the config source, which
                                // tells a stale cached config apart from one fetched over the
                                // network.
                                android.widget.Toast.makeText(context, "Up to date: v$currentVer (server: v$serverVer, $source)", android.widget.Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                )
                // Logout clears every key in "iptv_prefs", so MainScreen's next startup login
                // finds nothing to log in with and skips authentication; apply writes in the
                // background, and onLogout runs straight after.
                ActionButton(
                    icon = Icons.Filled.Logout,
                    label = "Logout",
                    onClick = {
                        val currentPrefs = context.getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE)
                        currentPrefs.edit().clear().apply()
                        onLogout()
                    },
                    color = Color(0xFFE94560)
                )
            }
        }
        
        // ── Version ────────────────────────────────────────────────────────
        
        item {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = "PristinePlayer v${getVersionName(context)}",
                color = Color.White.copy(alpha = 0.3f),
                fontSize = dimensions.caption2Size,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

// ── Theme Card ──────────────────────────────────────────────────────────

@Composable
private fun ThemeCard(
    theme: AppTheme,
    isSelected: Boolean,
    onSelect: () -> Unit
) {
    // The card's border and overlay follow focus first and selection second, and focus scales the
    // card to 108 percent.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.08f else 1f,
        label = "themeCardScale"
    )
    
    // The Surface and focusable share the interaction source, so D-pad focus drives isFocused.
    Surface(
        onClick = onSelect,
        modifier = Modifier
            .width(160.dp)
            .height(110.dp)
            .scale(scale)
            .focusable(interactionSource = interactionSource),
        shape = RoundedCornerShape(12.dp),
        color = Color.Transparent,
        border = when {
            // Focus wins: a focused card gets the 0.9 alpha border, a selected one 0.7, and any
            // other a faint 0.5 dp border.
            isFocused -> BorderStroke(
                width = 2.dp,
                color = Color.White.copy(alpha = 0.9f)
            )
            isSelected -> BorderStroke(
                width = 2.dp,
                color = Color.White.copy(alpha = 0.7f)
            )
            else -> BorderStroke(
                width = 0.5.dp,
                color = Color.White.copy(alpha = 0.1f)
            )
        },
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        interactionSource = interactionSource
    ) {
        // Children draw in order, so the preview background sits at the bottom and the name,
        // corner mark and subtitle strip lie on top.
        Box {
            // Background preview
            ThemedBackground(theme = theme, modifier = Modifier.fillMaxSize())
            
            // Focus highlight overlay
            if (isFocused) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = 0.12f))
                )
            }
            
            // Theme name
            Text(
                text = theme.displayName,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(10.dp)
            )
            
            // Badge or selected checkmark — top-right corner
            val badgeUrl = theme.badgeUrl

            // The selected checkmark takes the corner in place of the badge; a badge shows only on
            // unselected themes with a non-null badgeUrl.
            if (isSelected) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.padding(6.dp)
                        .size(22.dp)
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(11.dp))
                        .background(Color(0xFFE94560))
                ) {
                    Icon(
                        Icons.Filled.Check,
                        contentDescription = "Selected",
                        modifier = Modifier.size(14.dp),
                        tint = Color.White
                    )
                }
            } else if (badgeUrl != null) {
                AsyncImage(
                    model = badgeUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                        .size(28.dp)
                )
            }

            // Subtitle at bottom on a semi-transparent dark strip for readability
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .padding(horizontal = 10.dp, vertical = 5.dp)
            ) {
                // The subtitle is cut to one line with an ellipsis inside the 160 dp card.
                Text(
                    text = theme.subtitle,
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

// ── Info Row ─────────────────────────────────────────────────────────────

@Composable
private fun InfoRow(label: String, value: String) {
    // Label on the left and value on the right, pushed apart by SpaceBetween.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 14.sp
        )
        Text(
            text = value,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// ── Action Button ────────────────────────────────────────────────────────

@Composable
private fun ActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    color: Color = Color.White
) {
    // The background alpha rises from 0.06 to 0.18 and a border appears while focused; color tints
    // both icon and label, white unless the caller passes one, as Logout does.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    
    Surface(
        onClick = onClick,
        modifier = Modifier
            .focusable(interactionSource = interactionSource),
        shape = RoundedCornerShape(12.dp),
        color = Color.White.copy(alpha = if (isFocused) 0.18f else 0.06f),
        border = if (isFocused) BorderStroke(1.dp, Color.White.copy(alpha = 0.4f)) else null,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        interactionSource = interactionSource
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = color
            )
            Text(
                text = label,
                color = color,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

// ── Helpers ──────────────────────────────────────────────────────────────

private fun getVersionName(context: Context): String {
    // Any failure of the package lookup and a null versionName both give "?".
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "?"
    } catch (_: Exception) {
        "?"
    }
}

/**
 * The LazyItemScope receiver lets this be passed to item(content = ...).
 */
private val themeItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Theme",
        color = Color.White,
        fontWeight = FontWeight.Bold,
        fontSize = 20.sp
    )
    Spacer(modifier = Modifier.height(8.dp))
}
