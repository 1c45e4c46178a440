/*
 * Shows one series' seasons and episodes and starts playback of a chosen episode. onCreate reads
 * the series id, name and cover from the launching intent, closes the screen when the id is 0,
 * then binds views, attaches the episode adapter and starts an asynchronous fetch. On success the
 * fetched info is kept in seriesInfo, the header is refreshed and a season spinner is built.
 * Picking a season reads that season's episodes from the stored info, and tapping an episode opens
 * PlayerActivity with a built stream URL and title.
 */
package com.welmetro.media.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.welmetro.media.R
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.model.Episode
import com.welmetro.media.model.SeriesInfo
import com.welmetro.media.ui.adapters.EpisodeAdapter

import kotlinx.coroutines.launch

/**
 * SeriesDetailActivity - Browse seasons and episodes of a series, play them.
 */
class SeriesDetailActivity : FragmentActivity() {

    private lateinit var ivCover: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvPlot: TextView
    private lateinit var spinnerSeason: Spinner
    private lateinit var rvEpisodes: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvEmpty: TextView

    private lateinit var episodeAdapter: EpisodeAdapter

    /**
     * Used both for the series-info request and for building episode stream URLs.
     */
    private val client = XtreamClient.getInstance()
    private var seriesId: Int = 0
    private var seriesName: String = ""
    private var seriesCover: String? = null
    /**
     * Stays null until the fetch succeeds, so loadEpisodesForSeason treats every season as empty
     * before then.
     */
    private var seriesInfo: SeriesInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_detail)

        seriesId = intent.getIntExtra("series_id", 0)
        seriesName = intent.getStringExtra("series_name") ?: "Series"
        seriesCover = intent.getStringExtra("series_cover")

        // 0 is also the getIntExtra default, so a missing series_id ends up here too.
        if (seriesId == 0) {
            Toast.makeText(this, "Invalid series", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        initViews()
        setupAdapters()
        loadSeriesInfo()
    }

    private fun initViews() {
        ivCover = findViewById(R.id.iv_cover)
        tvTitle = findViewById(R.id.tv_title)
        tvPlot = findViewById(R.id.tv_plot)
        spinnerSeason = findViewById(R.id.spinner_season)
        rvEpisodes = findViewById(R.id.rv_episodes)
        progressBar = findViewById(R.id.progress_bar)
        tvEmpty = findViewById(R.id.tv_empty)

        tvTitle.text = seriesName

        // The cover from the intent is shown at once, before the network result arrives; an empty
        // URL is skipped.
        seriesCover?.let { coverUrl ->
            if (coverUrl.isNotEmpty()) {
                Glide.with(this).load(coverUrl).centerCrop().into(ivCover)
            }
        }
    }

    private fun setupAdapters() {
        episodeAdapter = EpisodeAdapter { episode ->
            playEpisode(episode)
        }

        rvEpisodes.layoutManager = LinearLayoutManager(this)
        rvEpisodes.adapter = episodeAdapter
    }

    private fun loadSeriesInfo() {
        progressBar.visibility = View.VISIBLE
        tvEmpty.visibility = View.GONE

        // Runs in lifecycleScope, so the callbacks below run on the main thread and the request is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch {
            client.getSeriesInfo(seriesId)
                .onSuccess { info ->
                    progressBar.visibility = View.GONE
                    seriesInfo = info

                    // Server values replace the intent's: the name falls back to the intent name
                    // and the plot to empty text. A null info block leaves the header unchanged.
                    info.info?.let { seriesInfoDetail ->
                        tvTitle.text = seriesInfoDetail.name ?: seriesName
                        tvPlot.text = seriesInfoDetail.plot ?: ""
                        seriesInfoDetail.cover?.let { coverUrl ->
                            if (coverUrl.isNotEmpty()) {
                                Glide.with(this@SeriesDetailActivity).load(coverUrl).centerCrop().into(ivCover)
                            }
                        }
                    }

                    setupSeasonSpinner(info)
                }
                .onFailure { e ->
                    progressBar.visibility = View.GONE
                    tvEmpty.visibility = View.VISIBLE
                    tvEmpty.text = "Failed to load series: ${e.message}"
                }
        }
    }

    private fun setupSeasonSpinner(info: SeriesInfo) {
        // Null seasons returns silently, with no spinner and no empty message.
        val seasons = info.seasons ?: return

        if (seasons.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No seasons available"
            return
        }

        val seasonNumbers = seasons.map { "Season ${it.seasonNumber}" }
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, seasonNumbers)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The spinner reports its initial selection once laid out, so the first season's episodes
        // load without user input.
        spinnerSeason.adapter = adapter

        spinnerSeason.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position indexes seasons directly because the labels were mapped from the same
                // list in the same order.
                val selectedSeason = seasons[position]
                // A null season number falls back to season 1.
                loadEpisodesForSeason(selectedSeason.seasonNumber ?: 1)
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    private fun loadEpisodesForSeason(seasonNumber: Int) {
        val episodesMap = seriesInfo?.episodes ?: emptyMap()
        // The episodes map is keyed by the season number as text, so season 2 looks up "2".
        val seasonKey = seasonNumber.toString()
        val episodes = episodesMap[seasonKey] ?: emptyList()

        if (episodes.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            tvEmpty.text = "No episodes in this season"
            // Clearing the adapter stops the previous season's episodes from staying on screen
            // under the empty message.
            episodeAdapter.setEpisodes(emptyList())
            return
        }

        tvEmpty.visibility = View.GONE
        episodeAdapter.setEpisodes(episodes)
    }

    private fun playEpisode(episode: Episode) {
        // The episode id is text; a null or non-numeric id shows a toast and stops here.
        val episodeId = episode.id?.toIntOrNull() ?: run {
            Toast.makeText(this, "Invalid episode ID", Toast.LENGTH_SHORT).show()
            return
        }

        // A null or empty extension falls back to "mkv".
        val extension = episode.containerExtension?.takeIf { it.isNotEmpty() } ?: "mkv"
        val streamUrl = client.getSeriesStreamUrl(episodeId, extension)
        // For example, name "Show", season 1, episode 3 and a null title give "Show - S1E3 - ".
        val title = "$seriesName - S${episode.season}E${episode.episodeNum} - ${episode.title ?: ""}"

        val intent = Intent(this, PlayerActivity::class.java).apply {
            putExtra("stream_url", streamUrl)
            putExtra("stream_title", title)
            putExtra("stream_id", episodeId)
            putExtra("content_type", "series")
        }
        startActivity(intent)
    }
}
