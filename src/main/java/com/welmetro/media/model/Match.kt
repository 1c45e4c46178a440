package com.welmetro.media.model

/** A football match; statusText is SCHEDULED, LIVE, FINISHED, POSTPONED or CANCELLED. */
data class Match(
    val id: Int,
    val homeTeam: Team,
    val awayTeam: Team,
    val homeScore: Int?,
    val awayScore: Int?,
    val statusText: String,
    val competition: Competition?,
    val utcDate: String,
    val utcDateMs: Long,
    val displayClock: String?
) {
    data class Team(val name: String, val shortName: String?, val crest: String?)
    data class Competition(val name: String)

    val isLive: Boolean get() = statusText == "LIVE"
    val isFinished: Boolean get() = statusText == "FINISHED"
    val isScheduled: Boolean get() = statusText == "SCHEDULED"
    val scoreDisplay: String get() = "${homeScore ?: 0} - ${awayScore ?: 0}"
}
