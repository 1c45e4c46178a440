/*
 * Exercises XtreamClient, SearchEngine, RemoteConfigClient and FootballClient against the StandIn
 * server, with the singletons reset and the demo login stored before each test. Each test runs its
 * suspend calls inside runBlocking and unwraps Result values with getOrThrow, so a failed request
 * fails the test at that call. One test serves its own XMLTV body from an in-process HttpServer on
 * a free port, to check how unmatched channels and a truncated guide are handled.
 */
package com.welmetro.media.api

import org.robolectric.RuntimeEnvironment
import com.welmetro.media.StandIn
import com.welmetro.media.config.RemoteConfigClient
import com.welmetro.media.search.SearchEngine
import com.welmetro.media.search.SearchFilter
import com.welmetro.media.search.SearchResult
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XtreamClientTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var client: XtreamClient

    @Before
    fun setUp() {
        // The reset comes before login, so login's getInstance builds a fresh client with its
        // persistent cache tied to this test's application.
        StandIn.resetSingletons()
        client = StandIn.login(context)
    }

    @Test
    fun readsThePanel() = runBlocking {
        assertEquals(StandIn.USER, client.authenticate().getOrThrow().userInfo?.username)
        assertTrue(client.getLiveCategories().getOrThrow().any { it.categoryName == "News" })
        assertEquals(listOf(101, 102), client.getLiveStreams("1").getOrThrow().map { it.streamId })
        assertEquals(listOf(1003, 1004), client.getVodStreams("11").getOrThrow().map { it.streamId })

        val info = client.getSeriesInfo(2001).getOrThrow()
        assertEquals("Harbour Lights", info.info?.name)
        assertEquals(2, info.seasons?.size)
        assertTrue(info.episodes!!.getValue("2").isNotEmpty())

        val guide = client.getShortEpg(101, 5).getOrThrow()
        assertTrue(guide.isNotEmpty())
        val now = guide.first()
        // The raw title and decodedTitle must differ, so the guide's titles arrive in a form that
        // decodedTitle converts into readable, non-blank text.
        assertFalse(now.decodedTitle == now.title)
        assertTrue(now.decodedTitle.isNotBlank())
    }

    @Test
    fun refusesAWrongPassword() = runBlocking {
        client.configure(StandIn.BASE_URL, StandIn.USER, "wrong")
        assertTrue(client.authenticate().isFailure)
    }

    @Test
    fun loadsTheXmltvGuideIntoTheCacheAndSearchesIt() = runBlocking {
        // Channels are loaded first because getCachedEpgForChannels looks listings up for a given
        // channel list; the result is keyed by stream id, as the lookup of 101 shows.
        val channels = client.loadAllLiveChannels().getOrThrow()
        assertTrue(client.loadXmltvEpg().getOrThrow() > 0)
        val guide = client.getCachedEpgForChannels(channels)
        assertTrue(guide.getValue(101).isNotEmpty())

        // The search for "steel" expects stream 1001 as its first result, so the VOD streams are
        // loaded into the client before SearchEngine runs.
        client.loadAllVodStreams()
        val results = SearchEngine(context).search("steel", SearchFilter.ALL)
        assertEquals(1001, (results.first() as SearchResult.VodResult).vod.streamId)
        // Searching for the first cached programme title on channel 101 with the EPG filter checks
        // that the XMLTV listings loaded above can be found.
        val programme = guide.getValue(101).first().decodedTitle
        assertTrue(SearchEngine(context).search(programme, SearchFilter.EPG).any { it is SearchResult.EpgResult })
    }

    @Test
    fun storesNoXmltvListingsForChannelsItCantMatchAndFailsOnACutShortGuide() = runBlocking {
        val channels = client.loadAllLiveChannels().getOrThrow()
        // Produces XMLTV timestamps truncated to the whole UTC hour, with minutes, seconds and
        // offset written as fixed literals. For example, 14:37 UTC becomes the date digits
        // followed by 140000 +0000.
        val hour = SimpleDateFormat("yyyyMMddHH'0000 +0000'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = System.currentTimeMillis()
        // Declared as var because the handler reads it on every request, so reassigning it below
        // changes what the next load receives. The one listing runs from this hour to two hours
        // later on channel pervyi, which matches none of the loaded channels.
        var guide = """<tv><channel id="pervyi"><display-name>Первый</display-name></channel>""" +
            """<programme channel="pervyi" start="${hour.format(Date(now))}" stop="${hour.format(Date(now + 7_200_000))}"><title>Новости</title></programme></tv>"""
        // Port 0 lets the system pick a free port, which configure reads back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/xmltv.php") { exchange ->
            val body = guide.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            client.configure("http://127.0.0.1:${server.address.port}", StandIn.USER, StandIn.PASS)
            client.loadXmltvEpg().getOrThrow()
            // The load succeeds, yet nothing is cached for the real channels, because the only
            // listing's channel id matches none of them.
            assertTrue(client.getCachedEpgForChannels(channels).isEmpty())

            // Drops the last 30 characters: all 25 of the closing title, programme and tv tags
            // plus the end of the title text. The unterminated XML must make the load fail.
            guide = guide.substring(0, guide.length - 30)
            assertTrue(client.loadXmltvEpg().isFailure)
        } finally {
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0)
        }
    }

    @Test
    fun fetchesTheRemoteConfigAndKeepsItAnHour() = runBlocking {
        val configClient = RemoteConfigClient.getInstance(context)
        // The cast fails the test unless the fetch succeeds. After the reset the first result must
        // be fresh and the immediate second one cached, and DEMO's provider port must equal
        // StandIn.PORT.
        val first = configClient.fetchConfig() as RemoteConfigClient.ConfigResult.Success
        assertFalse(first.fromCache)
        assertEquals(StandIn.PORT, first.config.providers?.get(StandIn.SERVICE_ID)?.port)
        val second = configClient.fetchConfig() as RemoteConfigClient.ConfigResult.Success
        assertTrue(second.fromCache)
    }

    @Test
    fun readsTheMatchesOfALeagueAndOfToday() = runBlocking {
        val football = FootballClient.getInstance()
        // The "pl" category must hold live, finished and scheduled matches at once, while "today"
        // must hold some matches and no finished ones.
        val premier = football.getMatchesForCategory(football.getCategories().first { it.id == "pl" }).getOrThrow()
        assertTrue(premier.any { it.isLive } && premier.any { it.isFinished } && premier.any { it.isScheduled })
        val today = football.getMatchesForCategory(football.getCategories().first { it.id == "today" }).getOrThrow()
        assertTrue(today.isNotEmpty() && today.none { it.isFinished })
    }
}
