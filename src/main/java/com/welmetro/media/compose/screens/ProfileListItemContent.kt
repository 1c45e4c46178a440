/*
 * Renders the profile chip for one lazy list index. It looks up the profile in items and marks the
 * chip selected when its id matches profileManager's active profile. It attaches a
 * ProfileChipClick built from the same shared form states, so tapping the chip fills the form and
 * may log in. The LazyItemScope argument is accepted but not used.
 */
package com.welmetro.media.compose.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.welmetro.media.model.UserProfile
import com.welmetro.media.profile.ProfileManager

/**
 * LazyListScope.items 的 itemContent 构造 lambda / ItemContent constructor lambda for LazyListScope.items
 */
class ProfileListItemContent(
    private val items: List<UserProfile>,
    private val profileManager: ProfileManager,
    private val serviceIdDelegate: MutableState<String>,
    private val serverUrlDelegate: MutableState<String>,
    private val usernameDelegate: MutableState<String>,
    private val passwordDelegate: MutableState<String>,
    private val isServiceIdModeDelegate: MutableState<Boolean>,
    private val configLoadedDelegate: MutableState<Boolean>,
    private val context: Context,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val onLoginSuccess: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws IndexOutOfBoundsException.
        val profile = items[index]
        // Selection compares ids rather than object identity and is re-read from profileManager on
        // every composition.
        ProfileChip(
            profile.name,
            profileManager.getActiveProfile()?.id == profile.id,
            ProfileChipClick(
                profile, serviceIdDelegate, serverUrlDelegate, usernameDelegate, passwordDelegate,
                isServiceIdModeDelegate, configLoadedDelegate, context, coroutineScope,
                isLoadingDelegate, profileManager, onLoginSuccess
            )
        )
    }
}
