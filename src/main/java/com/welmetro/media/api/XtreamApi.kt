/*
 * Declares the Xtream panel's HTTP endpoints for Retrofit to implement. Each call sends the login
 * as username and password query parameters. The player_api.php calls pick their data set with a
 * fixed action parameter in the path, and Retrofit appends the @Query values after it. JSON
 * replies become the model types. The XMLTV guide comes back as a raw body instead. Being suspend
 * functions, a non-2xx reply surfaces as an exception from the call rather than as a model.
 */
package com.welmetro.media.api

import com.welmetro.media.model.Category
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgResponse
import com.welmetro.media.model.Movie
import com.welmetro.media.model.Series
import com.welmetro.media.model.SeriesInfo
import com.welmetro.media.model.UserInfo
import com.welmetro.media.model.VodInfo
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit interface of the Xtream panel (player_api.php, xmltv.php).
 */
interface XtreamApi {

    /**
     * With no action parameter the panel answers with the account's user info, so this call
     * doubles as a credential check.
     */
    @GET("player_api.php")
    suspend fun authenticate(
        @Query("username") username: String,
        @Query("password") password: String
    ): UserInfo

    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<Category>

    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<Channel>

    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<Category>

    /**
     * As with live streams, a null categoryId omits category_id from the request.
     */
    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<Movie>

    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(
        @Query("username") username: String,
        @Query("password") password: String
    ): List<Category>

    /**
     * A null categoryId omits category_id here too.
     */
    @GET("player_api.php?action=get_series")
    suspend fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("category_id") categoryId: String?
    ): List<Series>

    @GET("player_api.php?action=get_series_info")
    suspend fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("series_id") seriesId: Int
    ): SeriesInfo

    @GET("player_api.php?action=get_vod_info")
    suspend fun getVodInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("vod_id") vodId: Int
    ): VodInfo

    /**
     * limit is passed through as sent; how many listings come back is up to the panel.
     */
    @GET("player_api.php?action=get_short_epg")
    suspend fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("stream_id") streamId: Int,
        @Query("limit") limit: Int
    ): EpgResponse

    @GET("xmltv.php")
    suspend fun getXmltvEpg(
        @Query("username") username: String,
        @Query("password") password: String
    ): ResponseBody
}
