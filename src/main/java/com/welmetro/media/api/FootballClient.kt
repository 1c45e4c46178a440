/*
 * Loads football fixtures and results for app categories from ESPN's scoreboard endpoint and turns
 * them into Match objects. getMatchesForCategory runs on the IO dispatcher. It uses local helpers:
 * one executes HTTP calls, one parses each league's JSON through the Espn* data classes, and one
 * maps ESPN status names onto the app's status strings. The "today" category calls every
 * configured league, drops finished games and sorts the rest by kickoff time. Any other category
 * calls one league. A single instance is shared through getInstance, and all callers use its HTTP
 * client and Gson parser.
 */
package com.welmetro.media.api

import android.util.Log
import com.welmetro.media.BuildConfig
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.welmetro.media.model.LeagueCategory
import com.welmetro.media.model.Match
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Fetches football match data from ESPN's public scoreboard API.
 *
 * League IDs used:
 *   Premier League   : eng.1
 *   Championship     : eng.2
 *   League One       : eng.3
 *   League Two       : eng.4
 *   La Liga          : esp.1
 *   Bundesliga       : ger.1
 *   Serie A          : ita.1
 *   Ligue 1          : fra.1
 *   Champions League : uefa.champions
 *   Europa League    : uefa.europa
 */
class FootballClient private constructor() {

    /**
     * Connect and read each time out after 15 seconds, so a stalled league request fails instead
     * of blocking the IO thread indefinitely.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(Interceptor { chain -> chain.proceed(chain.request()) })
        .build()

    /**
     * Maps the JSON onto the Espn* classes through their SerializedName annotations. Fields absent
     * from the JSON stay null, which is why every model field is nullable.
     */
    private val gson = Gson()

    // ── Per-category match fetch ──────────────────────────────────────────────

    suspend fun getMatchesForCategory(category: LeagueCategory): Result<List<Match>> =
        withContext(Dispatchers.IO) {
            // Any exception in the block, including those raised by error(), becomes a failed
            // Result, so callers never see a throw.
            runCatching {
                // A non-2xx status or a null body throws IllegalStateException; use closes the
                // response on every path.
                fun execute(url: String): String =
                    httpClient.newCall(Request.Builder().url(url).build()).execute().use { resp ->
                        if (!resp.isSuccessful) error("ESPN ${resp.code} for $url")
                        resp.body?.string() ?: error("Empty body from $url")
                    }

                // Returns 0 for null, blank or unparseable input, so such matches sort ahead of
                // all dated ones.
                fun parseDateMs(utcDate: String?): Long {
                    if (utcDate.isNullOrBlank()) return 0L
                    return try {
                        // The pattern needs minute precision followed by a literal Z; a value with
                        // seconds, such as "…T15:00:00Z", hits ':' where 'Z' is expected and
                        // yields 0. A new formatter is built per call because SimpleDateFormat is
                        // not thread-safe.
                        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", java.util.Locale.US)
                        sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
                        sdf.parse(utcDate)?.time ?: 0L
                    } catch (_: Exception) { 0L }
                }

                // Returns an empty list when the body parses to null or has no events; network and
                // HTTP errors from execute propagate to the caller.
                fun fetchLeague(leagueId: String): List<Match> {
                    val url = "$ESPN_BASE/$leagueId/scoreboard"
                    val response = execute(url)
                    val scoreboard = gson.fromJson(response, EspnScoreboardResponse::class.java) ?: return emptyList()

                    return (scoreboard.events ?: return emptyList()).mapNotNull { event ->
                        val comp = event.competitions?.firstOrNull() ?: return@mapNotNull null
                        // The match on "home" and "away" is exact and case-sensitive; an event
                        // lacking either side is dropped.
                        val home = comp.competitors?.firstOrNull { it.homeAway == "home" } ?: return@mapNotNull null
                        val away = comp.competitors?.firstOrNull { it.homeAway == "away" } ?: return@mapNotNull null

                        // The id is the hashCode of ESPN's string id, and scores are null when
                        // absent or not numeric. The competition label falls back to the raw
                        // league id when the response has no league name.
                        Match(
                            id            = (event.id ?: return@mapNotNull null).hashCode(),
                            homeTeam      = Match.Team(home.team?.displayName ?: return@mapNotNull null, home.team?.shortDisplayName, home.team?.logo),
                            awayTeam      = Match.Team(away.team?.displayName ?: return@mapNotNull null, away.team?.shortDisplayName, away.team?.logo),
                            homeScore     = home.score?.toIntOrNull(),
                            awayScore     = away.score?.toIntOrNull(),
                            statusText    = mapEspnStatus(comp.status?.type?.name),
                            competition   = Match.Competition(scoreboard.leagues?.firstOrNull()?.name ?: leagueId),
                            utcDate       = event.date ?: "",
                            utcDateMs     = parseDateMs(event.date),
                            displayClock  = comp.status?.displayClock
                        )
                    }
                }

                // These are the three terminal values that mapEspnStatus can return.
                fun isFinished(m: Match) =
                    m.statusText == "FINISHED" || m.statusText == "CANCELLED" || m.statusText == "POSTPONED"

                // Category id → ESPN league id
                val leagues = linkedMapOf(
                    "pl"       to PREMIER_LEAGUE,
                    "efl_ch"   to CHAMPIONSHIP,
                    "efl_l1"   to LEAGUE_ONE,
                    "efl_l2"   to LEAGUE_TWO,
                    "laliga"   to LA_LIGA,
                    "bundesliga" to BUNDESLIGA,
                    "seriea"   to SERIE_A,
                    "ligue1"   to LIGUE_1,
                    "ucl"      to CHAMPIONS_LEAGUE,
                    "uel"      to EUROPA_LEAGUE,
                )

                // Leagues are fetched one after another in the map's insertion order. A failing
                // league is logged and skipped, so one outage does not fail the whole "today"
                // result.
                fun fetchAllFiltered(keep: (Match) -> Boolean): List<Match> {
                    val results = mutableListOf<Match>()
                    for ((_, leagueId) in leagues) {
                        try {
                            fetchLeague(leagueId).filterTo(results, keep)
                        } catch (e: Exception) {
                            Log.w(TAG, "Skipping league $leagueId: ${e.message}")
                        }
                    }
                    // The sort is stable, so matches with equal times keep league order, and
                    // undated matches (0) come first.
                    results.sortBy { it.utcDateMs }
                    return results
                }

                // An id missing from the map is passed through unchanged as an ESPN league id;
                // unlike "today", a failure here fails the whole Result.
                when (category.id) {
                    "today" -> fetchAllFiltered { !isFinished(it) }
                    else    -> fetchLeague(leagues[category.id] ?: category.id)
                }
            }
        }

    /**
     * Branches are tested in order and the first match wins. "STATUS_HALFTIME" gives LIVE,
     * "STATUS_FIRST_HALF" gives LIVE via "_half", and "STATUS_FINAL" gives FINISHED; null and
     * anything unrecognised give SCHEDULED.
     */
    private fun mapEspnStatus(espnType: String?): String = when {
        espnType == null -> "SCHEDULED"
        espnType.lowercase().contains("halftime") -> "LIVE"
        espnType.lowercase().contains("in_progress") ||
        espnType.lowercase().contains("_half") ||
        espnType.lowercase() == "in" ||
        espnType.lowercase() == "live" -> "LIVE"
        espnType.lowercase().contains("final") ||
        espnType.lowercase().contains("full_time") ||
        espnType.lowercase() == "post" -> "FINISHED"
        espnType.lowercase().contains("postponed") -> "POSTPONED"
        espnType.lowercase().contains("cancelled") ||
        espnType.lowercase().contains("canceled") -> "CANCELLED"
        espnType.lowercase().contains("scheduled") ||
        espnType.lowercase() == "pre" -> "SCHEDULED"
        else -> "SCHEDULED"
    }

    // ── Categories ────────────────────────────────────────────────────────────

    fun getCategories(): List<LeagueCategory> = CATEGORIES

    // ── ESPN response models ──────────────────────────────────────────────────

    data class EspnScoreboardResponse(
        @SerializedName("events") val events: List<EspnEvent>?,
        @SerializedName("leagues") val leagues: List<EspnLeague>?
    )

    /**
     * Only name is read, as the competition label of every match in the response.
     */
    data class EspnLeague(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("abbreviation") val abbreviation: String?
    )

    data class EspnEvent(
        @SerializedName("id") val id: String?,
        @SerializedName("date") val date: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("competitions") val competitions: List<EspnCompetition>?
    )

    /**
     * Only the first competition of each event is used.
     */
    data class EspnCompetition(
        @SerializedName("id") val id: String?,
        @SerializedName("competitors") val competitors: List<EspnCompetitor>?,
        @SerializedName("status") val status: EspnStatus?
    )

    /**
     * score arrives as a string and is converted with toIntOrNull.
     */
    data class EspnCompetitor(
        @SerializedName("id") val id: String?,
        @SerializedName("homeAway") val homeAway: String?,
        @SerializedName("score") val score: String?,
        @SerializedName("team") val team: EspnTeam?
    )

    data class EspnTeam(
        @SerializedName("id") val id: String?,
        @SerializedName("displayName") val displayName: String?,
        @SerializedName("shortDisplayName") val shortDisplayName: String?,
        @SerializedName("abbreviation") val abbreviation: String?,
        @SerializedName("logo") val logo: String?
    )

    /**
     * type.name decides the status and displayClock is copied through unchanged to Match.
     */
    data class EspnStatus(
        @SerializedName("type") val type: EspnStatusType?,
        @SerializedName("displayClock") val displayClock: String?,
        @SerializedName("period") val period: Int?
    )

    data class EspnStatusType(
        @SerializedName("name") val name: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("shortDetail") val shortDetail: String?
    )

    companion object {
        private const val TAG = "FootballClient"
        // The league id and "/scoreboard" are appended to this build-time base URL.
        private const val ESPN_BASE = BuildConfig.FOOTBALL_BASE_URL

        // Premier League
        const val PREMIER_LEAGUE = "eng.1"
        // EFL
        const val CHAMPIONSHIP   = "eng.2"
        const val LEAGUE_ONE     = "eng.3"
        const val LEAGUE_TWO     = "eng.4"
        // Other big leagues
        const val LA_LIGA        = "esp.1"
        const val BUNDESLIGA     = "ger.1"
        const val SERIE_A        = "ita.1"
        const val LIGUE_1        = "fra.1"
        // European cups
        const val CHAMPIONS_LEAGUE = "uefa.champions"
        const val EUROPA_LEAGUE    = "uefa.europa"

        // Apart from "today", each id here must match a key of the map in getMatchesForCategory,
        // or it is sent to ESPN as a league id.
        val CATEGORIES: List<LeagueCategory> = listOf(
            LeagueCategory("today",    "Today",          emptyList()),
            LeagueCategory("pl",       "Premier League", listOf(39)),
            LeagueCategory("efl_ch",   "Championship",   listOf(40)),
            LeagueCategory("efl_l1",   "League One",     listOf(41)),
            LeagueCategory("efl_l2",   "League Two",     listOf(42)),
            LeagueCategory("laliga",   "La Liga",        listOf(140)),
            LeagueCategory("bundesliga", "Bundesliga",   listOf(78)),
            LeagueCategory("seriea",   "Serie A",        listOf(135)),
            LeagueCategory("ligue1",   "Ligue 1",        listOf(61)),
            LeagueCategory("ucl",      "Champions League", emptyList()),
            LeagueCategory("uel",      "Europa League",  emptyList()),
        )

        // Volatile makes an instance published under the lock visible to threads that read it
        // without locking.
        @Volatile private var cachedInstance: FootballClient? = null

        // Double-checked locking: the unlocked read serves the common case, and the second check
        // inside synchronized stops two threads from each building a client.
        fun getInstance(): FootballClient =
            cachedInstance ?: synchronized(this) {
                cachedInstance ?: FootballClient().also { cachedInstance = it }
            }
    }
}
