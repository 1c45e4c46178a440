/*
 * Defines the app's colour theming for Compose. It holds the list of selectable themes, each with
 * an id, display text and picker category, plus a colour set per theme and, for the league themes,
 * a badge image address. PristinePlayerTheme wraps a screen's content: it supplies a ThemeManager,
 * a PristineColors and a PristineDimensions through composition locals, with a fixed dark Material
 * colour scheme beneath them. A stored id comes back as a theme through AppTheme.fromId, and
 * callers then read themeColors() and badgeUrl from that constant. Both a themeColors extension
 * and a plain themeColors(theme) exist; the @JvmName on the second stops their JVM signatures
 * clashing, since both would otherwise compile to the same static method.
 */
package com.welmetro.media.compose.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * This local has no usable default: reading it in a composable outside PristinePlayerTheme, or
 * outside any other provider, throws during composition. compositionLocalOf tracks its readers, so
 * only the composables that read it recompose when a different manager is provided.
 */
val LocalThemeManager: ProvidableCompositionLocal<ThemeManager> = compositionLocalOf<ThemeManager> {
    throw IllegalStateException("No ThemeManager provided")
}

/**
 * Unlike LocalThemeManager, this local falls back to a default PristineColors() when nothing
 * provides one, so reading it outside the theme wrapper does not throw.
 */
val LocalPristineColors: ProvidableCompositionLocal<PristineColors> = compositionLocalOf { PristineColors() }

/** Sizes shared by the screens; PristinePlayerTheme provides the standard set. */
val LocalDimensions: ProvidableCompositionLocal<PristineDimensions> = staticCompositionLocalOf { PristineDimensions() }

/**
 * PristinePlayerTheme uses this as its only Material scheme. It is dark only and does not change
 * with the selected AppTheme, whose colours come from themeColors() instead. It is private, so
 * other code reaches these values only through MaterialTheme.colorScheme inside the wrapper.
 */
private val DarkColorScheme = darkColorScheme(
    primary = Color(0xFFE94560),
    onPrimary = Color.White,
    secondary = Color(0xFF94A3B8),
    onSecondary = Color.White,
    background = Color(0xFF0A0B10),
    onBackground = Color.White,
    surface = Color(0xFF12131A),
    onSurface = Color.White,
    surfaceVariant = Color(0xFF1A1B24),
    onSurfaceVariant = Color(0xFF94A3B8),
    outline = Color(0x1AFFFFFF)
)

/**
 * 提供主题管理器和颜色，并以深色配色包裹内容
 */
@Composable
fun PristinePlayerTheme(content: @Composable () -> Unit) {
    // The context is read during composition so that the remembered lookup below can pass it to
    // ThemeManager.getInstance.
    val context = LocalContext.current
    // remember runs the lookup on the first composition only and keeps the result for as long as
    // this call stays in the tree. The block is not keyed on context, so a later change of
    // LocalContext does not trigger a new lookup.
    val themeManager = remember { ThemeManager.getInstance(context) }
    // This value is not remembered: a fresh PristineColors with its default values is built each
    // time this function recomposes.
    val pristineColors = PristineColors()
    // All three locals are provided in one call, so everything inside content, including the
    // Material theme below, sees the same manager, colours and dimensions. A nested provider
    // further down can still override any of them for its own subtree.
    CompositionLocalProvider(
        LocalPristineColors provides pristineColors,
        LocalThemeManager provides themeManager,
        LocalDimensions provides PristineDimensions()
    ) {
        // MaterialTheme sits inside the provider, so content can read both
        // MaterialTheme.colorScheme and the custom locals.
        MaterialTheme(colorScheme = DarkColorScheme, content = content)
    }
}

/**
 * 球队队徽地址，自定义主题没有队徽
 */
val AppTheme.badgeUrl: String?
    get() = when (this) {
        // Only the league themes have a branch here, 36 in all. The eight SCENES themes fall to
        // the else branch and yield null, so callers must handle a missing badge. Because of that
        // else, a newly added AppTheme compiles without a badge entry and returns null.
        AppTheme.ARSENAL -> "https://a.espncdn.com/i/teamlogos/soccer/500/359.png"
        AppTheme.CHELSEA -> "https://a.espncdn.com/i/teamlogos/soccer/500/363.png"
        AppTheme.LIVERPOOL -> "https://a.espncdn.com/i/teamlogos/soccer/500/364.png"
        AppTheme.MAN_CITY -> "https://a.espncdn.com/i/teamlogos/soccer/500/382.png"
        AppTheme.MAN_UNITED -> "https://a.espncdn.com/i/teamlogos/soccer/500/360.png"
        AppTheme.SPURS -> "https://a.espncdn.com/i/teamlogos/soccer/500/367.png"
        AppTheme.NEWCASTLE -> "https://a.espncdn.com/i/teamlogos/soccer/500/361.png"
        AppTheme.WEST_HAM -> "https://a.espncdn.com/i/teamlogos/soccer/500/371.png"
        AppTheme.ASTON_VILLA -> "https://a.espncdn.com/i/teamlogos/soccer/500/362.png"
        AppTheme.EVERTON -> "https://a.espncdn.com/i/teamlogos/soccer/500/368.png"
        AppTheme.WOLVES -> "https://a.espncdn.com/i/teamlogos/soccer/500/380.png"
        AppTheme.LEEDS -> "https://a.espncdn.com/i/teamlogos/soccer/500/357.png"
        AppTheme.INTER -> "https://a.espncdn.com/i/teamlogos/soccer/500/110.png"
        AppTheme.AC_MILAN -> "https://a.espncdn.com/i/teamlogos/soccer/500/103.png"
        AppTheme.JUVENTUS -> "https://a.espncdn.com/i/teamlogos/soccer/500/111.png"
        AppTheme.NAPOLI -> "https://a.espncdn.com/i/teamlogos/soccer/500/114.png"
        AppTheme.ROMA -> "https://a.espncdn.com/i/teamlogos/soccer/500/104.png"
        AppTheme.LAZIO -> "https://a.espncdn.com/i/teamlogos/soccer/500/105.png"
        AppTheme.ATALANTA -> "https://a.espncdn.com/i/teamlogos/soccer/500/107.png"
        AppTheme.FIORENTINA -> "https://a.espncdn.com/i/teamlogos/soccer/500/109.png"
        AppTheme.BARCELONA -> "https://a.espncdn.com/i/teamlogos/soccer/500/83.png"
        AppTheme.REAL_MADRID -> "https://a.espncdn.com/i/teamlogos/soccer/500/86.png"
        AppTheme.ATLETICO_MADRID -> "https://a.espncdn.com/i/teamlogos/soccer/500/1068.png"
        AppTheme.REAL_SOCIEDAD -> "https://a.espncdn.com/i/teamlogos/soccer/500/89.png"
        AppTheme.VILLARREAL -> "https://a.espncdn.com/i/teamlogos/soccer/500/102.png"
        AppTheme.SEVILLA -> "https://a.espncdn.com/i/teamlogos/soccer/500/243.png"
        AppTheme.REAL_BETIS -> "https://a.espncdn.com/i/teamlogos/soccer/500/244.png"
        AppTheme.ATHLETIC_BILBAO -> "https://a.espncdn.com/i/teamlogos/soccer/500/93.png"
        AppTheme.PSG -> "https://a.espncdn.com/i/teamlogos/soccer/500/160.png"
        AppTheme.MARSEILLE -> "https://a.espncdn.com/i/teamlogos/soccer/500/176.png"
        AppTheme.LYON -> "https://a.espncdn.com/i/teamlogos/soccer/500/167.png"
        AppTheme.MONACO -> "https://a.espncdn.com/i/teamlogos/soccer/500/174.png"
        AppTheme.LILLE -> "https://a.espncdn.com/i/teamlogos/soccer/500/166.png"
        AppTheme.NICE -> "https://a.espncdn.com/i/teamlogos/soccer/500/171.png"
        AppTheme.LENS -> "https://a.espncdn.com/i/teamlogos/soccer/500/163.png"
        AppTheme.RENNES -> "https://a.espncdn.com/i/teamlogos/soccer/500/177.png"
        else -> null
    }

/**
 * 获取主题颜色
 */
fun AppTheme.themeColors(): ThemeColors {
    // This when has no else branch and covers every AppTheme constant, so the compiler rejects the
    // file if a new theme is added without a colour set here. Each branch passes three colours
    // positionally to ThemeColors, in the same order for every theme.
    return when (this) {
        // 英超
        AppTheme.ARSENAL -> ThemeColors(Color(0xFFF00008), Color(0xFFD9BF59), Color(0xFF0D1A33))
        AppTheme.CHELSEA -> ThemeColors(Color(0xFF034594), Color(0xFFCCCCD9), Color(0xFF002659))
        AppTheme.LIVERPOOL -> ThemeColors(Color(0xFFC70F2E), Color(0xFF00B38C), Color(0xFF33000D))
        AppTheme.MAN_CITY -> ThemeColors(Color(0xFF6BABDE), Color(0xFFF5F5F5), Color(0xFF1A3359))
        AppTheme.MAN_UNITED -> ThemeColors(Color(0xFFD9291C), Color(0xFFF2CC26), Color(0xFF1A0000))
        AppTheme.SPURS -> ThemeColors(Color(0xFF122157), Color(0xFFE6E6EB), Color(0xFF0A0F26))
        AppTheme.NEWCASTLE -> ThemeColors(Color(0xFF241F21), Color(0xFFF2F2F2), Color(0xFF000000))
        AppTheme.WEST_HAM -> ThemeColors(Color(0xFF7A263B), Color(0xFF1CB0E8), Color(0xFF260814))
        AppTheme.ASTON_VILLA -> ThemeColors(Color(0xFF660D36), Color(0xFF94BFE6), Color(0xFF260014))
        AppTheme.EVERTON -> ThemeColors(Color(0xFF003399), Color(0xFFE6E6EB), Color(0xFF001440))
        AppTheme.WOLVES -> ThemeColors(Color(0xFFFCB812), Color(0xFF1A1A1A), Color(0xFF594000))
        AppTheme.LEEDS -> ThemeColors(Color(0xFFF2F2F2), Color(0xFF00338C), Color(0xFFCCBF00))

        // 意甲
        AppTheme.INTER -> ThemeColors(Color(0xFF001A66), Color(0xFF0D0D0D), Color(0xFF000D26))
        AppTheme.AC_MILAN -> ThemeColors(Color(0xFFCC0D1A), Color(0xFF1A1A1A), Color(0xFF330005))
        AppTheme.JUVENTUS -> ThemeColors(Color(0xFFF2F2F2), Color(0xFF1A1A1A), Color(0xFF0D0D0D))
        AppTheme.NAPOLI -> ThemeColors(Color(0xFF0073BF), Color(0xFFF2F2F2), Color(0xFF00264D))
        AppTheme.ROMA -> ThemeColors(Color(0xFF94210D), Color(0xFFF2B326), Color(0xFF330800))
        AppTheme.LAZIO -> ThemeColors(Color(0xFF73B3E0), Color(0xFFF2F2F2), Color(0xFF1A334D))
        AppTheme.ATALANTA -> ThemeColors(Color(0xFF00338C), Color(0xFF1A1A1A), Color(0xFF001433))
        AppTheme.FIORENTINA -> ThemeColors(Color(0xFF612699), Color(0xFFF2F2F2), Color(0xFF260D40))

        // 西甲
        AppTheme.BARCELONA -> ThemeColors(Color(0xFF990033), Color(0xFF004099), Color(0xFF260014))
        AppTheme.REAL_MADRID -> ThemeColors(Color(0xFFF2F2F2), Color(0xFFC7AD4D), Color(0xFF0D0D26))
        AppTheme.ATLETICO_MADRID -> ThemeColors(Color(0xFFCC1A26), Color(0xFFF2F2F2), Color(0xFF330505))
        AppTheme.REAL_SOCIEDAD -> ThemeColors(Color(0xFF004D99), Color(0xFFF2F2F2), Color(0xFF001A40))
        AppTheme.VILLARREAL -> ThemeColors(Color(0xFFFAD91A), Color(0xFF003373), Color(0xFF594D00))
        AppTheme.SEVILLA -> ThemeColors(Color(0xFFF2F2F2), Color(0xFFCC141F), Color(0xFF330505))
        AppTheme.REAL_BETIS -> ThemeColors(Color(0xFF008C47), Color(0xFFF2F2F2), Color(0xFF00331A))
        AppTheme.ATHLETIC_BILBAO -> ThemeColors(Color(0xFFCC1A1F), Color(0xFFF2F2F2), Color(0xFF330505))

        // 法甲
        AppTheme.PSG -> ThemeColors(Color(0xFF002673), Color(0xFFCC142E), Color(0xFF000D26))
        AppTheme.MARSEILLE -> ThemeColors(Color(0xFF2699D9), Color(0xFFF2F2F2), Color(0xFF0D3359))
        AppTheme.LYON -> ThemeColors(Color(0xFF00338C), Color(0xFFCC1426), Color(0xFF001433))
        AppTheme.MONACO -> ThemeColors(Color(0xFFD91A26), Color(0xFFF2F2F2), Color(0xFF330505))
        AppTheme.LILLE -> ThemeColors(Color(0xFFBF1A26), Color(0xFF002666), Color(0xFF33050D))
        AppTheme.NICE -> ThemeColors(Color(0xFFD91A1F), Color(0xFF1A1A1A), Color(0xFF330505))
        AppTheme.LENS -> ThemeColors(Color(0xFFE6A60D), Color(0xFFBF1A1F), Color(0xFF4D3300))
        AppTheme.RENNES -> ThemeColors(Color(0xFFCC141F), Color(0xFF1A1A1A), Color(0xFF330505))

        // 自定义主题
        AppTheme.MIDNIGHT_SKY -> ThemeColors(Color(0xFF0A0B10), Color(0xFF1A1B30), Color(0xFF0A0B10))

        AppTheme.AURORA -> ThemeColors(Color(0xFF007356), Color(0xFF338050), Color(0xFF050514))

        AppTheme.SUNSET -> ThemeColors(Color(0xFF990D1E), Color(0xFFCC590D), Color(0xFF1E0326))

        AppTheme.DEEP_OCEAN -> ThemeColors(Color(0xFF001A40), Color(0xFF004D99), Color(0xFF000510))

        AppTheme.NEON_CITY -> ThemeColors(Color(0xFFFF0080), Color(0xFF0066FF), Color(0xFF08050D))

        AppTheme.VOLCANIC -> ThemeColors(Color(0xFFE63300), Color(0xFF663300), Color(0xFF0D0503))

        AppTheme.COSMOS -> ThemeColors(Color(0xFF400D73), Color(0xFF1A3399), Color(0xFF030008))

        // The scene themes use the same three-colour layout as the league themes, so code that
        // reads ThemeColors needs no special case for them.
        AppTheme.SLATE -> ThemeColors(Color(0xFF1A1A1C), Color(0xFF121214), Color(0xFF0F0F11))
    }
}

/** Colours of [theme]; the same as theme.themeColors(). */
@JvmName("themeColorsOf")
fun themeColors(theme: AppTheme): ThemeColors = theme.themeColors()

/** App themes: id is what ThemeManager stores, category groups them in the settings picker. */
enum class AppTheme(
    val id: String,
    val displayName: String,
    val subtitle: String,
    val category: ThemeCategory,
) {
    // 自定义主题
    MIDNIGHT_SKY("midnight_sky", "Midnight Sky", "Dark and calm", ThemeCategory.SCENES),
    AURORA("aurora", "Aurora", "Northern lights", ThemeCategory.SCENES),
    SUNSET("sunset", "Sunset", "Plum to orange", ThemeCategory.SCENES),
    DEEP_OCEAN("deep_ocean", "Deep Ocean", "Blue depths", ThemeCategory.SCENES),
    NEON_CITY("neon_city", "Neon City", "Pink and blue glow", ThemeCategory.SCENES),
    VOLCANIC("volcanic", "Volcanic", "Embers and smoke", ThemeCategory.SCENES),
    COSMOS("cosmos", "Cosmos", "Nebula", ThemeCategory.SCENES),
    SLATE("slate", "Slate", "Plain dark grey", ThemeCategory.SCENES),

    // 英超
    ARSENAL("arsenal", "Arsenal", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    CHELSEA("chelsea", "Chelsea", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    LIVERPOOL("liverpool", "Liverpool", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    MAN_CITY("man_city", "Man City", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    MAN_UNITED("man_united", "Man United", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    SPURS("spurs", "Spurs", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    NEWCASTLE("newcastle", "Newcastle", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    WEST_HAM("west_ham", "West Ham", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    ASTON_VILLA("aston_villa", "Aston Villa", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    EVERTON("everton", "Everton", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    WOLVES("wolves", "Wolves", "Premier League", ThemeCategory.PREMIER_LEAGUE),
    LEEDS("leeds", "Leeds", "Premier League", ThemeCategory.PREMIER_LEAGUE),

    // 意甲
    INTER("inter", "Inter", "Serie A", ThemeCategory.SERIE_A),
    AC_MILAN("ac_milan", "AC Milan", "Serie A", ThemeCategory.SERIE_A),
    JUVENTUS("juventus", "Juventus", "Serie A", ThemeCategory.SERIE_A),
    NAPOLI("napoli", "Napoli", "Serie A", ThemeCategory.SERIE_A),
    ROMA("roma", "Roma", "Serie A", ThemeCategory.SERIE_A),
    LAZIO("lazio", "Lazio", "Serie A", ThemeCategory.SERIE_A),
    ATALANTA("atalanta", "Atalanta", "Serie A", ThemeCategory.SERIE_A),
    FIORENTINA("fiorentina", "Fiorentina", "Serie A", ThemeCategory.SERIE_A),

    // 西甲
    BARCELONA("barcelona", "Barcelona", "La Liga", ThemeCategory.LA_LIGA),
    REAL_MADRID("real_madrid", "Real Madrid", "La Liga", ThemeCategory.LA_LIGA),
    ATLETICO_MADRID("atletico_madrid", "Atlético Madrid", "La Liga", ThemeCategory.LA_LIGA),
    REAL_SOCIEDAD("real_sociedad", "Real Sociedad", "La Liga", ThemeCategory.LA_LIGA),
    VILLARREAL("villarreal", "Villarreal", "La Liga", ThemeCategory.LA_LIGA),
    SEVILLA("sevilla", "Sevilla", "La Liga", ThemeCategory.LA_LIGA),
    REAL_BETIS("real_betis", "Real Betis", "La Liga", ThemeCategory.LA_LIGA),
    ATHLETIC_BILBAO("athletic_bilbao", "Athletic Bilbao", "La Liga", ThemeCategory.LA_LIGA),

    // 法甲
    PSG("psg", "Paris Saint-Germain", "Ligue 1", ThemeCategory.LIGUE_1),
    MARSEILLE("marseille", "Marseille", "Ligue 1", ThemeCategory.LIGUE_1),
    LYON("lyon", "Lyon", "Ligue 1", ThemeCategory.LIGUE_1),
    MONACO("monaco", "Monaco", "Ligue 1", ThemeCategory.LIGUE_1),
    LILLE("lille", "Lille", "Ligue 1", ThemeCategory.LIGUE_1),
    NICE("nice", "Nice", "Ligue 1", ThemeCategory.LIGUE_1),
    LENS("lens", "Lens", "Ligue 1", ThemeCategory.LIGUE_1),
    RENNES("rennes", "Rennes", "Ligue 1", ThemeCategory.LIGUE_1);

    // Both lookups walk entries, which holds the constants in declaration order. In fromId,
    // matching is exact and case-sensitive: fromId("aurora") gives AURORA, but fromId("Aurora")
    // falls back to MIDNIGHT_SKY. If two constants ever shared an id, the one declared first would
    // win.
    companion object {
        /** The theme stored under [id]; an empty or unknown id gives the default, MIDNIGHT_SKY. */
        fun fromId(id: String): AppTheme = entries.firstOrNull { it.id == id } ?: MIDNIGHT_SKY

        /**
         * Returns a new list in declaration order. For example, SCENES gives eight themes from
         * MIDNIGHT_SKY to SLATE, and PREMIER_LEAGUE gives twelve. A category that no constant uses
         * gives an empty list.
         */
        fun themesForCategory(category: ThemeCategory): List<AppTheme> = entries.filter { it.category == category }
    }
}
