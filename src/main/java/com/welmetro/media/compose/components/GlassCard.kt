/*
 * Draws full-screen layered backgrounds for each AppTheme and provides two frosted-glass surfaces.
 * AppBackground reads the current theme from ThemeManager and hands it to ThemedBackground.
 * ThemedBackground picks one of eight hand-built background composables, or sends any other theme
 * to TeamThemeBg, which takes a primary, secondary and dark colour triple from teamColors. Each
 * background stacks several fillMaxSize Boxes inside ThemedBackground's Box, so later layers paint
 * over earlier ones and translucent gradients blend with whatever lies beneath. GlassCard is a
 * static translucent Surface, while GlassCardButton starts from the same look and switches to
 * accent styling and an animated scale while its own interaction source reports focus or a press.
 */
package com.welmetro.media.compose.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.welmetro.media.compose.theme.AppTheme
import com.welmetro.media.compose.theme.ThemeManager

/** Full-screen background for the theme currently selected in [ThemeManager]. */
@Composable
fun AppBackground(modifier: Modifier = Modifier) {
    // The theme is read each time AppBackground composes, so the background shown is whatever
    // currentTheme holds at that moment.
    val context = LocalContext.current
    val themeManager = ThemeManager.getInstance(context)
    val currentTheme = themeManager.currentTheme
    
    // ThemedBackground appends fillMaxSize after the caller's modifier, so any size set earlier in
    // the caller's chain still bounds the background.
    ThemedBackground(theme = currentTheme, modifier = modifier)
}

/**
 * Stacks an opaque base, a diagonal band that fades to transparent toward the bottom-right corner
 * (letting the base show there), and two radial glows.
 */
@Composable
private fun AuroraBg() {
    // Gradient centers and radii in these backgrounds are absolute pixel values, not fractions of
    // the size, so glows shift relative to the edges on screens of different size. A glow at
    // x=1500 sits near the right edge of a 1920-px-wide screen but lies outside a 1280-px-wide
    // one.
    val media = Modifier.fillMaxSize()
    
    // -- 1. Base Layer --
    Box(media.background(Color(0xFF050514)))

    // -- 2. The Main Borealis --
    Box(
        media.background(
            Brush.linearGradient(
                colors = listOf(
                    Color(0xFF002620),
                    Color(0xFF007359).copy(alpha = 0.6f),
                    Color(0xFF1AB380).copy(alpha = 0.3f),
                    Color(0xFF336699).copy(alpha = 0.4f),
                    Color(0xFF261A4D).copy(alpha = 0.5f),
                    Color.Transparent                     // Fade out
                ),
                start = Offset(0f, 0f),
                end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
            )
        )
    )

    // -- 3. Glowing Core --
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFF33CC99).copy(alpha = 0.25f),
                    Color(0xFF1A6680).copy(alpha = 0.15f),
                    Color.Transparent
                ),
                center = Offset(600f, 180f),
                radius = 600f
            )
        )
    )
    
    // -- 4. Atmosphere Wash --
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFF009980).copy(alpha = 0.2f),
                    Color.Transparent
                ),
                center = Offset(1500f, 300f),
                radius = 500f
            )
        )
    )
}

/**
 * Builds the background from an opaque base and three radial glows, with no linear layer. Each
 * glow fades to transparent at its radius, so most of the screen keeps the base colour.
 */
@Composable
private fun CosmosBg() {
    // The same fillMaxSize modifier is reused for every layer, so each Box covers the whole area
    // drawn by ThemedBackground.
    val media = Modifier.fillMaxSize()
    
    // -- 1. Base Layer (Void) --
    Box(media.background(Color(0xFF030008)))

    // -- 2. Radial Nebula Layers --
    
    // Purple core glow
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFF400D73).copy(alpha = 0.5f),
                    Color(0xFF140026).copy(alpha = 0.15f),
                    Color.Transparent
                ),
                center = Offset(600f, 480f),
                radius = 600f
            )
        )
    )

    // Blue nebula wisp
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFF1A3399).copy(alpha = 0.3f),
                    Color.Transparent
                ),
                center = Offset(1400f, 360f),
                radius = 400f
            )
        )
    )
    
    // Magenta glow
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFF800D4D).copy(alpha = 0.15f),
                    Color.Transparent
                ),
                center = Offset(1200f, 840f),
                radius = 500f
            )
        )
    )
}

/**
 * Stacks two fully opaque layers and then two translucent radial glows. The four-stop linear
 * gradient uses the default start and end, which run from the top-left corner to the bottom-right.
 */
@Composable
private fun DeepOceanBg() {
    // Every layer below shares this full-size modifier and is drawn in declaration order.
    val media = Modifier.fillMaxSize()
    
    // -- 1. Base Layer (Deep Blue) --
    Box(media.background(Color(0xFF000510)))

    // -- 2. Flowing Currents (Linear Gradient) --
    Box(
        media.background(
            Brush.linearGradient(
                colors = listOf(
                    Color(0xFF000D26),
                    Color(0xFF001A40),
                    Color(0xFF001433),
                    Color(0xFF00081A)
                )
            )
        )
    )

    // -- 3. Volumetric Light Shafts (Radial) --
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFF004D99).copy(alpha = 0.25f),
                    Color.Transparent
                ),
                center = Offset(800f, 600f),
                radius = 500f
            )
        )
    )
    
    // Second light shaft, smaller and fainter than the first, centered up and to the right of it;
    // the two overlap and add together where their radii meet.
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFF008080).copy(alpha = 0.15f),
                    Color.Transparent
                ),
                center = Offset(1300f, 240f),
                radius = 400f
            )
        )
    )
}

/**
 * GlassCard — a reusable frosted-glass Surface.
 *
 * @param modifier      Modifier
 * @param tintOpacity   Opacity of the white tint behind the surface (0–1, default 0.03)
 * @param shape         Shape of the card (default RoundedCornerShape(12.dp))
 * @param content       Composable content rendered inside the card
 */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    tintOpacity: Float = 0.03f,
    shape: Shape = RoundedCornerShape(12.dp),
    content: @Composable () -> Unit
) {
    // Without onClick this Surface isn't clickable. Only the fill alpha is adjustable; the border
    // width and alpha are fixed. With the default tintOpacity of 0.03, the fill lifts the
    // background only slightly.
    Surface(
        modifier = modifier,
        shape = shape,
        color = Color.White.copy(alpha = tintOpacity),
        border = BorderStroke(0.5.dp, Color.White.copy(alpha = 0.10f))
    ) {
        // Content is laid out inside the Surface's shape and sits over the tinted fill and border.
        content()
    }
}

/**
 * GlassCardButton — a clickable frosted-glass button with focus states.
 *
 * Focused or pressed: bg #E94560 @0.15, border 2dp #E94560 @0.7, scale 1.05, shadow 8dp.
 * Default: bg rgba(255,255,255,0.03), border 0.5dp rgba(255,255,255,0.10).
 *
 * @param onClick  Click callback
 * @param modifier Modifier
 * @param shape    Shape of the card (default RoundedCornerShape(12.dp))
 * @param content  Composable content rendered inside the button
 */
@Composable
fun GlassCardButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(12.dp),
    content: @Composable () -> Unit
) {
    // The interaction source is remembered so the same instance lives across recompositions.
    // Surface emits focus and press interactions into it, and the two collectors below turn those
    // into state; a new instance on each recomposition would lose that state.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isPressed by interactionSource.collectIsPressedAsState()
    // Either input alone activates the styling, so a touch press with no focus still highlights
    // the card.
    val isActive = isFocused || isPressed

    // The same accent value feeds both the active fill (alpha 0.15) and the active border (alpha
    // 0.7).
    val accentColor = Color(0xFFE94560)

    // Only the scale is animated, using animateFloatAsState's default spec; the label names the
    // animation for tooling.
    val scale by animateFloatAsState(
        targetValue = if (isActive) 1.05f else 1.0f,
        label = "cardScale"
    )

    // Scale is applied before the shadow, so the shadow grows with the card. Scaling doesn't
    // change the layout size, so an active card draws past its bounds: a 200dp-wide card at 1.05
    // spans 210dp, 5dp over each side. Fill, border and shadow switch instantly on isActive rather
    // than animating. The interaction source is passed in so the focus and press state above comes
    // from this Surface.
    Surface(
        onClick = onClick,
        modifier = modifier
            .scale(scale)
            .then(
                if (isActive) Modifier.shadow(
                    elevation = 8.dp,
                    shape = shape
                ) else Modifier
            ),
        shape = shape,
        color = if (isActive) accentColor.copy(alpha = 0.15f) else Color.White.copy(alpha = 0.03f),
        border = BorderStroke(
            width = if (isActive) 2.dp else 0.5.dp,
            color = if (isActive) accentColor.copy(alpha = 0.7f) else Color.White.copy(alpha = 0.10f)
        ),
        interactionSource = interactionSource
    ) {
        content()
    }
}

/**
 * Two layers: an opaque diagonal base, then a top-to-bottom darkening pass.
 */
@Composable
private fun MidnightSkyBg() {
    val media = Modifier.fillMaxSize()
    // The first and last stops are equal, so the middle stop forms a slightly lighter band along
    // the diagonal between the top-left and bottom-right corners.
    Box(media.background(Brush.linearGradient(listOf(Color(0xFF0A0B10), Color(0xFF0F1018), Color(0xFF0A0B10)))))
    // An end x of 0 with infinite y makes this gradient vertical. It darkens the top at alpha 0.3
    // and the bottom at 0.4, leaving the middle clear.
    Box(media.background(Brush.linearGradient(
        listOf(Color.Black.copy(alpha = 0.3f), Color.Transparent, Color.Black.copy(alpha = 0.4f)),
        start = Offset(0f, 0f), end = Offset(0f, Float.POSITIVE_INFINITY)
    )))
}

/**
 * Stacks an opaque base, two coloured radial glows near opposite sides, a diagonal tint and a
 * small glow low in the center.
 */
@Composable
private fun NeonCityBg() {
    val media = Modifier.fillMaxSize()
    Box(media.background(Color(0xFF08050D)))
    // Centered at (200, 720) with radius 500, so the glow spreads from the left edge and beyond
    // radius 500 the base alone shows.
    Box(media.background(Brush.radialGradient(listOf(Color(0xFFFF0080).copy(alpha = 0.3f), Color.Transparent), center = Offset(200f, 720f), radius = 500f)))
    Box(media.background(Brush.radialGradient(listOf(Color(0xFF0066FF).copy(alpha = 0.3f), Color.Transparent), center = Offset(1700f, 360f), radius = 500f)))
    // With transparent first and last stops, this diagonal tint is strongest halfway between the
    // top-left and bottom-right corners and vanishes at both corners.
    Box(media.background(Brush.linearGradient(listOf(Color.Transparent, Color(0xFF4D0080).copy(alpha = 0.2f), Color.Transparent))))
    // A faint glow at (1000, 960); at alpha 0.1 it only slightly shifts the colours below it.
    Box(media.background(Brush.radialGradient(listOf(Color(0xFF00E6E6).copy(alpha = 0.1f), Color.Transparent), center = Offset(1000f, 960f), radius = 400f)))
}

/**
 * An opaque base, a diagonal gradient whose colours are all opaque and so hide the base, and a
 * translucent central haze on top.
 */
@Composable
private fun SlateBg() {
    // Every layer reuses this full-size modifier.
    val media = Modifier.fillMaxSize()
    Box(media.background(Color(0xFF0F0F11)))
    // Dark slate diagonal gradient
    Box(media.background(
        Brush.linearGradient(
            colors = listOf(
                Color(0xFF1A1A1C),
                Color(0xFF121214),
                Color(0xFF0D0D0F)
            ),
            start = Offset.Zero,
            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        )
    ))
    // Subtle center haze
    Box(media.background(Brush.radialGradient(
        listOf(Color(0xFF26262B).copy(alpha = 0.4f), Color.Transparent),
        center = Offset(1000f, 600f), radius = 700f
    )))
}

/**
 * Draws no solid base layer, so where the first gradient's stops have alpha below 1 (0.7 and 0.4
 * toward the top-right) whatever lies behind ThemedBackground partly shows through.
 */
@Composable
private fun SunsetBg() {
    // A start of (0, infinity) and an end of (infinity, 0) resolve to the bottom-left and
    // top-right corners, so the first gradient runs upward across the diagonal.
    val media = Modifier.fillMaxSize()
    // Dark plum → crimson → rust → orange horizon
    Box(media.background(Brush.linearGradient(
        listOf(
            Color(0xFF1F0526),
            Color(0xFF590D1F),
            Color(0xFF99260D),
            Color(0xFFCC590D).copy(alpha = 0.7f),
            Color(0xFFE6801A).copy(alpha = 0.4f)
        ),
        start = Offset(0f, Float.POSITIVE_INFINITY),
        end = Offset(Float.POSITIVE_INFINITY, 0f)
    )))
    // Bright glow (sun)
    Box(media.background(Brush.radialGradient(
        listOf(Color(0xFFFF991A).copy(alpha = 0.35f), Color(0xFFE64D1A).copy(alpha = 0.2f), Color.Transparent),
        center = Offset(1600f, 360f), radius = 500f
    )))
    // Darkening overlay
    Box(media.background(Brush.linearGradient(
        listOf(Color.Transparent, Color(0xFF260033).copy(alpha = 0.6f))
    )))
}

// ── Team-specific organic mesh gradient backgrounds ──────────────────────────

/**
 * Layers the team's (primary, secondary, darkBase) colors from [teamColors]
 * over a base filled with the dark color.
 */
@Composable
private fun TeamThemeBg(theme: AppTheme) {
    // The Triple is destructured in order: first is primary, second is secondary, third is the
    // dark base.
    val (primary, secondary, dark) = teamColors(theme)

    // Every layer reuses this full-size modifier, so each one covers the whole area.
    val media = Modifier.fillMaxSize()

    // Base fill
    Box(media.background(dark))

    // Diagonal gradient sweep
    Box(media.background(
        Brush.linearGradient(
            colors = listOf(
                primary.copy(alpha = 0.9f),
                primary.copy(alpha = 0.6f),
                dark.copy(alpha = 0.8f),
                primary.copy(alpha = 0.4f)
            ),
            start = Offset.Zero,
            end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
        )
    ))

    // Secondary light — top right
    Box(media.background(Brush.radialGradient(
        listOf(secondary.copy(alpha = 0.2f), secondary.copy(alpha = 0.08f), Color.Transparent),
        center = Offset(1600f, 240f), radius = 500f
    )))

    // Primary accent — bottom left
    Box(media.background(Brush.radialGradient(
        listOf(primary.copy(alpha = 0.35f), primary.copy(alpha = 0.15f), Color.Transparent),
        center = Offset(400f, 840f), radius = 500f
    )))

    // Dark vignette
    Box(media.background(Brush.radialGradient(
        listOf(Color.Transparent, Color.Black.copy(alpha = 0.4f)),
        center = Offset(1000f, 600f), radius = 900f
    )))

    // Secondary bridge glow — center
    Box(media.background(Brush.radialGradient(
        listOf(secondary.copy(alpha = 0.08f), Color.Transparent),
        center = Offset(1000f, 600f), radius = 600f
    )))
}

/**
 * Returns a full-screen themed background composable as a static preview.
 */
@Composable
fun ThemePreviewBackground(theme: AppTheme, modifier: Modifier = Modifier) {
    // Unlike AppBackground, this takes the theme as a parameter, so it can render any theme
    // without reading ThemeManager. The caller's modifier sizes the outer Box.
    Box(modifier) {
        // fillMaxSize here makes the background take the outer Box's size rather than the
        // screen's.
        ThemedBackground(theme = theme, modifier = Modifier.fillMaxSize())
        // Transparent overlay layer
        Box(Modifier.fillMaxSize().background(Color.Transparent))
    }
}

/** Dispatches to the correct per-theme background composable. */
@Composable
fun ThemedBackground(theme: AppTheme, modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize()) {
        // Eight themes have their own composable, and the else branch sends every other AppTheme
        // to TeamThemeBg. A theme that appears in neither this when nor teamColors renders
        // TeamThemeBg with the fallback triple (0xFF0A0B10, 0xFF1A1B30, 0xFF0A0B10).
        when (theme) {
            AppTheme.MIDNIGHT_SKY -> MidnightSkyBg()
            AppTheme.AURORA -> AuroraBg()
            AppTheme.SUNSET -> SunsetBg()
            AppTheme.DEEP_OCEAN -> DeepOceanBg()
            AppTheme.NEON_CITY -> NeonCityBg()
            AppTheme.VOLCANIC -> VolcanicBg()
            AppTheme.COSMOS -> CosmosBg()
            AppTheme.SLATE -> SlateBg()
            else -> TeamThemeBg(theme)
        }
    }
}

/**
 * An opaque base, two radial blooms and a diagonal overlay that darkens the top-left and lightly
 * tints the bottom-right.
 */
@Composable
private fun VolcanicBg() {
    // Every layer reuses this full-size modifier.
    val media = Modifier.fillMaxSize()
    
    // -- 1. Base Layer --
    Box(media.background(Color(0xFF0D0503)))

    // -- 2. Heat Blooms (Radial) --
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFFE63300).copy(alpha = 0.35f),
                    Color(0xFF660D00).copy(alpha = 0.1f),
                    Color.Transparent
                ),
                center = Offset(600f, 1020f),
                radius = 600f
            )
        )
    )
    
    // Side vent
    Box(
        media.background(
            Brush.radialGradient(
                colors = listOf(
                    Color(0xFFFF6600).copy(alpha = 0.2f),
                    Color.Transparent
                ),
                center = Offset(1200f, 720f),
                radius = 400f
            )
        )
    )
    
    // -- 3. Smoke Texture (Subtle overlay) --
    Box(
        media.background(
            Brush.linearGradient(
                colors = listOf(
                    Color(0xFF140F0D).copy(alpha = 0.8f),
                    Color.Transparent,
                    Color(0xFF4D1400).copy(alpha = 0.2f)
                )
            )
        )
    )
}

/**
 * Maps a theme to (primary, secondary, dark). TeamThemeBg draws the third value as its base fill,
 * and each triple here is written with full alpha, so the base is always opaque. Primary appears
 * over the base at alpha 0.9 to 0.15, and secondary at 0.2 or less. Themes without an entry,
 * including the eight with their own background, fall to the else branch.
 */
private fun teamColors(theme: AppTheme): Triple<Color, Color, Color> = when (theme) {
    AppTheme.ARSENAL        -> Triple(Color(0xFFF00001), Color(0xFFD9BF59), Color(0xFF0D1A33))
    AppTheme.CHELSEA        -> Triple(Color(0xFF034594), Color(0xFFCCCCD9), Color(0xFF002659))
    AppTheme.LIVERPOOL      -> Triple(Color(0xFFC70F2E), Color(0xFF00B38D), Color(0xFF33000D))
    AppTheme.MAN_CITY       -> Triple(Color(0xFF6BABDE), Color(0xFFF5F5F5), Color(0xFF1A3359))
    AppTheme.MAN_UNITED     -> Triple(Color(0xFFD9291C), Color(0xFFF2CC26), Color(0xFF1A0000))
    AppTheme.SPURS          -> Triple(Color(0xFF122157), Color(0xFFE6E6EB), Color(0xFF0A0F26))
    AppTheme.NEWCASTLE      -> Triple(Color(0xFF241F21), Color(0xFFF2F2F2), Color(0xFF000000))
    AppTheme.WEST_HAM       -> Triple(Color(0xFF7A263B), Color(0xFF1CB0E8), Color(0xFF260814))
    AppTheme.ASTON_VILLA    -> Triple(Color(0xFF660D36), Color(0xFF94BFE6), Color(0xFF260014))
    AppTheme.EVERTON        -> Triple(Color(0xFF003399), Color(0xFFE6E6EB), Color(0xFF001440))
    AppTheme.WOLVES         -> Triple(Color(0xFFFCB812), Color(0xFF1A1A1A), Color(0xFF594000))
    AppTheme.LEEDS          -> Triple(Color(0xFFF2F2F2), Color(0xFF00338C), Color(0xFFCCBF00))
    AppTheme.INTER          -> Triple(Color(0xFF001A66), Color(0xFF0D0D0D), Color(0xFF000D26))
    AppTheme.AC_MILAN       -> Triple(Color(0xFFCC0D1A), Color(0xFF1A1A1A), Color(0xFF330005))
    AppTheme.JUVENTUS       -> Triple(Color(0xFFF2F2F2), Color(0xFF1A1A1A), Color(0xFF0D0D0D))
    AppTheme.NAPOLI         -> Triple(Color(0xFF0073BF), Color(0xFFF2F2F2), Color(0xFF00264D))
    AppTheme.ROMA           -> Triple(Color(0xFF94210D), Color(0xFFF2B326), Color(0xFF330800))
    AppTheme.LAZIO          -> Triple(Color(0xFF73B3E0), Color(0xFFF2F2F2), Color(0xFF1A334D))
    AppTheme.ATALANTA       -> Triple(Color(0xFF00338C), Color(0xFF1A1A1A), Color(0xFF001433))
    AppTheme.FIORENTINA     -> Triple(Color(0xFF612699), Color(0xFFF2F2F2), Color(0xFF260D40))
    AppTheme.BARCELONA      -> Triple(Color(0xFF990033), Color(0xFF004099), Color(0xFF260014))
    AppTheme.REAL_MADRID    -> Triple(Color(0xFFF2F2F2), Color(0xFFC7AD4D), Color(0xFF0D0D26))
    AppTheme.ATLETICO_MADRID-> Triple(Color(0xFFCC1A26), Color(0xFFF2F2F2), Color(0xFF330505))
    AppTheme.REAL_SOCIEDAD  -> Triple(Color(0xFF004D99), Color(0xFFF2F2F2), Color(0xFF001A40))
    AppTheme.VILLARREAL     -> Triple(Color(0xFFFAD91A), Color(0xFF003373), Color(0xFF594D00))
    AppTheme.SEVILLA        -> Triple(Color(0xFFF2F2F2), Color(0xFFCC141F), Color(0xFF330505))
    AppTheme.REAL_BETIS     -> Triple(Color(0xFF008C47), Color(0xFFF2F2F2), Color(0xFF00331A))
    AppTheme.ATHLETIC_BILBAO-> Triple(Color(0xFFCC1A1F), Color(0xFFF2F2F2), Color(0xFF330505))
    AppTheme.PSG            -> Triple(Color(0xFF002673), Color(0xFFCC142E), Color(0xFF000D26))
    AppTheme.MARSEILLE      -> Triple(Color(0xFF2699D9), Color(0xFFF2F2F2), Color(0xFF0D3359))
    AppTheme.LYON           -> Triple(Color(0xFF00338C), Color(0xFFCC1426), Color(0xFF001433))
    AppTheme.MONACO         -> Triple(Color(0xFFD91A26), Color(0xFFF2F2F2), Color(0xFF330505))
    AppTheme.LILLE          -> Triple(Color(0xFFBF1A26), Color(0xFF002666), Color(0xFF33050D))
    AppTheme.NICE           -> Triple(Color(0xFFD91A1F), Color(0xFF1A1A1A), Color(0xFF330505))
    AppTheme.LENS           -> Triple(Color(0xFFE6A60D), Color(0xFFBF1A1F), Color(0xFF4D3300))
    AppTheme.RENNES         -> Triple(Color(0xFFCC141F), Color(0xFF1A1A1A), Color(0xFF330505))
    // Fallback
    else -> Triple(Color(0xFF0A0B10), Color(0xFF1A1B30), Color(0xFF0A0B10))
}
