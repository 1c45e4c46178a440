package com.welmetro.media.model

data class LeagueCategory(
    val id: String,
    val name: String,
    val leagueIds: List<Int>
)
