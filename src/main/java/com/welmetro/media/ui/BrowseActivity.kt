/*
 * Lets the user browse live channels, movies and series from the XtreamClient singleton and opens
 * the chosen item for playback or detail. If the TV-mode setting is on when the activity is
 * created or resumed, it finishes and starts EpgActivity instead. Otherwise it inflates the mobile
 * layout, then loadCategories fetches the three category lists once and loads the first category
 * of the current type. currentContentType is the shared switch: it picks which category list is
 * shown, which branch loads items, and which button is tinted. Channel loads go through
 * channelsJob, so starting a new load cancels the one before.
 */
package com.welmetro.media.ui

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welmetro.media.R
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.model.Category
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import com.welmetro.media.model.Movie
import com.welmetro.media.model.Series
import com.welmetro.media.ui.adapters.CategoryAdapter
import com.welmetro.media.ui.adapters.ChannelAdapter
import com.welmetro.media.ui.epg.EpgActivity
import com.welmetro.media.util.SettingsManager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BrowseActivity : FragmentActivity() {
    
    // Views - Mobile
    private var btnLiveMobile: Button? = null
    private var btnVodMobile: Button? = null
    private var btnSeriesMobile: Button? = null
    private var spinnerCategory: Spinner? = null
    private var btnSettings: ImageButton? = null
    private var rvChannelsMobile: RecyclerView? = null
    
    // Views - TV
    private var rvCategories: RecyclerView? = null
    private var rvChannelsTv: RecyclerView? = null
    private var tvCategoryTitle: TextView? = null
    private var progressCategories: ProgressBar? = null
    private var progressChannels: ProgressBar? = null
    private var btnLive: Button? = null
    private var btnVod: Button? = null
    private var btnSeries: Button? = null
    
    // Shared views
    private var progressBar: ProgressBar? = null
    private var tvEmpty: TextView? = null
    
    // Data
    private val client = XtreamClient.getInstance()
    private var categoryAdapter: CategoryAdapter? = null
    internal var channelAdapter: ChannelAdapter? = null
    
    /**
     * Starts at LIVE, so the first load after creation shows live categories unless the user
     * switches type while categories are still loading.
     */
    private var currentContentType = ContentType.LIVE
    /**
     * These three lists are filled only by addAll in loadCategories. getCurrentCategories hands
     * out these same instances, which is why spinner positions can index them directly.
     */
    private val liveCategories = mutableListOf<Category>()
    private val vodCategories = mutableListOf<Category>()
    private val seriesCategories = mutableListOf<Category>()
    
    private lateinit var settingsManager: SettingsManager
    /**
     * Holds the latest channel-loading coroutine so loadChannelsForCategory can cancel it before
     * starting another.
     */
    private var channelsJob: Job? = null
    private var createdWithTvMode = false
    
    enum class ContentType { LIVE, VOD, SERIES }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Check if we're in TV mode - redirect to EPG if so
        settingsManager = SettingsManager.getInstance(this)
        // The return skips setupMobileMode, so no layout is set and every view field stays null
        // before finish takes effect.
        if (settingsManager.isTvMode()) {
            startActivity(Intent(this, EpgActivity::class.java))
            finish()
            return
        }
        
        createdWithTvMode = false
        // The views must be found before loadCategories runs, because its coroutine immediately
        // toggles progressBar and later fills the spinner.
        setupMobileMode()
        loadCategories()
    }
    
    private fun setupMobileMode() {
        setContentView(R.layout.activity_browse_mobile)
        
        // Find views
        btnLiveMobile = findViewById(R.id.btn_live)
        btnVodMobile = findViewById(R.id.btn_vod)
        btnSeriesMobile = findViewById(R.id.btn_series)
        spinnerCategory = findViewById(R.id.spinner_category)
        rvChannelsMobile = findViewById(R.id.rv_channels)
        progressBar = findViewById(R.id.progress_bar)
        tvEmpty = findViewById(R.id.tv_empty)
        btnSettings = findViewById(R.id.btn_settings)
        
        // Setup buttons
        btnLiveMobile?.setOnClickListener { switchContentType(ContentType.LIVE) }
        btnVodMobile?.setOnClickListener { switchContentType(ContentType.VOD) }
        btnSeriesMobile?.setOnClickListener { switchContentType(ContentType.SERIES) }
        
        // Setup channel list
        channelAdapter = ChannelAdapter(R.layout.item_channel_mobile) { channel ->
            playItem(channel)
        }
        rvChannelsMobile?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = channelAdapter
        }
        
        // Setup category spinner
        spinnerCategory?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // updateCategoriesDisplay builds the spinner entries from the same list in the same
            // order. Because of that, position 2 maps to categories[2]. The size check skips a
            // position that is out of range for the current list.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val categories = getCurrentCategories()
                if (position < categories.size) {
                    loadChannelsForCategory(categories[position])
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        
        // Setup settings button
        btnSettings?.setOnClickListener {
            startActivity(Intent(this@BrowseActivity, SettingsActivity::class.java))
        }
        
        // Update button states
        updateMobileContentTypeButtons()
    }
    
    private fun setupTvMode() {
        setContentView(R.layout.activity_browse_tv)
        
        // Find views
        rvCategories = findViewById(R.id.rv_categories)
        rvChannelsTv = findViewById(R.id.rv_channels)
        tvCategoryTitle = findViewById(R.id.tv_category_title)
        progressCategories = findViewById(R.id.progress_categories)
        progressChannels = findViewById(R.id.progress_channels)
        tvEmpty = findViewById(R.id.tv_empty)
        
        btnLive = findViewById(R.id.btn_live)
        btnVod = findViewById(R.id.btn_vod)
        btnSeries = findViewById(R.id.btn_series)
        btnSettings = findViewById(R.id.btn_settings)
        
        // Setup category list
        categoryAdapter = CategoryAdapter { category ->
            loadChannelsForCategory(category)
        }
        rvCategories?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = categoryAdapter
        }
        
        // Setup channel list
        channelAdapter = ChannelAdapter(R.layout.item_channel) { channel ->
            playItem(channel)
        }
        rvChannelsTv?.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = channelAdapter
        }
        
        // Setup buttons
        btnLive?.setOnClickListener { switchContentType(ContentType.LIVE) }
        btnVod?.setOnClickListener { switchContentType(ContentType.VOD) }
        btnSeries?.setOnClickListener { switchContentType(ContentType.SERIES) }
        btnSettings?.setOnClickListener {
            startActivity(Intent(this@BrowseActivity, SettingsActivity::class.java))
        }
        
        // Update button states
        updateContentTypeButtons()
    }

    /**
     * Returns the live list, not a copy. Anything added later by loadCategories is therefore seen
     * by callers that already hold the reference.
     */
    private fun getCurrentCategories(): MutableList<Category> {
        return when (currentContentType) {
            ContentType.LIVE -> liveCategories
            ContentType.VOD -> vodCategories
            ContentType.SERIES -> seriesCategories
        }
    }

    /**
     * Runs entirely in lifecycleScope, so it stops if the activity is destroyed. The requests run
     * one after another: the live-channel cache first, then live, VOD and series categories.
     */
    private fun loadCategories() {
        lifecycleScope.launch {
            showCategoriesLoading(true)
            
            // Load all live channels first if not cached or stale
            if (!client.hasChannelCache() || client.isChannelCacheStale()) {
                client.loadAllLiveChannels()
            }
            
            // Load live categories
            val liveResult = client.getLiveCategories()
            // A failed category request leaves that list empty, so that content type shows "No
            // categories available".
            liveResult.getOrNull()?.let { 
                liveCategories.addAll(it)
            }
            
            // Load VOD categories
            val vodResult = client.getVodCategories()
            vodResult.getOrNull()?.let {
                vodCategories.addAll(it)
            }
            
            // Load Series categories
            val seriesResult = client.getSeriesCategories()
            seriesResult.getOrNull()?.let {
                seriesCategories.addAll(it)
            }
            
            // Loading is hidden and the category display rebuilt before a category is selected.
            // The first load then runs against the freshly built spinner or list.
            showCategoriesLoading(false)
            updateCategoriesDisplay()
            
            // Select first category and load channels
            val categories = getCurrentCategories()
            if (categories.isNotEmpty()) {
                if (settingsManager.isTvMode()) {
                    categoryAdapter?.setSelectedPosition(0)
                }
                loadChannelsForCategory(categories.first())
            } else {
                showNoCategories()
            }
        }
    }

    /**
     * Only the message is set here. Callers that need the previous items gone, such as
     * switchContentType, clear the adapter themselves.
     */
    private fun showNoCategories() {
        tvEmpty?.visibility = View.VISIBLE
        tvEmpty?.text = "No categories available"
    }
    
    /**
     * tvCategoryTitle and progressChannels exist only in the TV layout, so in mobile mode those
     * calls do nothing. The empty label is hidden up front so a message from the previous category
     * does not linger while the new one loads.
     */
    private fun loadChannelsForCategory(category: Category) {
        tvCategoryTitle?.text = category.categoryName
        showChannelsLoading(true)
        tvEmpty?.visibility = View.GONE
        
        // The branch is chosen from currentContentType when the coroutine runs. A new load cancels
        // the one before, so only the latest selection fills the adapter.
        channelsJob?.cancel()
        channelsJob = lifecycleScope.launch {
            when (currentContentType) {
                ContentType.LIVE -> {
                    // Use cached channels filtered by category
                    val channels = client.getCachedChannelsForCategory(category.categoryId)
                    showChannelsLoading(false)
                    
                    // setItems still runs with the empty list, which replaces the previous
                    // category's channels under the message.
                    if (channels.isEmpty()) {
                        tvEmpty?.visibility = View.VISIBLE
                        tvEmpty?.text = "No channels in this category"
                    }
                    channelAdapter?.setItems(channels)
                    
                    // Load EPG for the first channels
                    if (!settingsManager.isTvMode()) {
                        loadEpgForChannels(channels)
                    }
                }
                ContentType.VOD -> {
                    // The loading indicator is hidden before the Result is inspected, so it
                    // disappears on both success and failure.
                    val result = client.getVodStreams(category.categoryId)
                    showChannelsLoading(false)
                    result.onSuccess { movies ->
                        if (movies.isEmpty()) {
                            tvEmpty?.visibility = View.VISIBLE
                            tvEmpty?.text = "No movies in this category"
                        }
                        channelAdapter?.setItems(movies)
                    }.onFailure {
                        // The list is cleared on failure so the previous category's movies are not
                        // left showing under the error text.
                        channelAdapter?.clear()
                        tvEmpty?.visibility = View.VISIBLE
                        tvEmpty?.text = "Failed to load movies"
                    }
                }
                ContentType.SERIES -> {
                    val result = client.getSeries(category.categoryId)
                    showChannelsLoading(false)
                    result.onSuccess { series ->
                        if (series.isEmpty()) {
                            tvEmpty?.visibility = View.VISIBLE
                            tvEmpty?.text = "No series in this category"
                        }
                        channelAdapter?.setItems(series)
                    }.onFailure {
                        // This is the same failure handling as VOD: the stale items are removed
                        // and an error text is shown.
                        channelAdapter?.clear()
                        tvEmpty?.visibility = View.VISIBLE
                        tvEmpty?.text = "Failed to load series"
                    }
                }
            }
        }
    }
    
    /**
     * It fetches the current program for at most the first 20 channels, one request at a time.
     * Each result is pushed to the adapter by streamId as soon as it arrives, so rows update one
     * by one. This coroutine is separate from channelsJob.
     */
    private fun loadEpgForChannels(channels: List<Channel>) {
        lifecycleScope.launch {
            val epgMap = mutableMapOf<Int, EpgListing?>()
            
            channels.take(20).forEach { channel ->
                val epg = client.getCurrentProgram(channel.streamId)
                epgMap[channel.streamId] = epg
                channelAdapter?.updateChannelEpg(channel.streamId, epg)
            }
        }
    }
    
    /**
     * A Channel opens PlayerActivity with a live URL, and a Movie opens it with a VOD URL. A
     * Series opens SeriesDetailActivity. Any other type returns without starting anything.
     */
    private fun playItem(item: Any) {
        val intent = when (item) {
            is Channel -> Intent(this@BrowseActivity, PlayerActivity::class.java).apply {
                putExtra("stream_url", client.getLiveStreamUrl(item.streamId))
                putExtra("stream_title", item.name)
                putExtra("stream_id", item.streamId)
                putExtra("content_type", "live")
            }
            is Movie -> {
                // For example, a containerExtension of "mkv" gives an "mkv" URL, while null or ""
                // falls back to "mp4".
                val ext = item.containerExtension?.takeIf { it.isNotEmpty() } ?: "mp4"
                val url = client.getVodStreamUrl(item.streamId, ext)
                Intent(this@BrowseActivity, PlayerActivity::class.java).apply {
                    putExtra("stream_url", url)
                    putExtra("stream_title", item.name)
                    putExtra("stream_id", item.streamId)
                    putExtra("content_type", "vod")
                }
            }
            is Series -> Intent(this@BrowseActivity, SeriesDetailActivity::class.java).apply {
                putExtra("series_id", item.seriesId)
                putExtra("series_name", item.name)
                putExtra("series_cover", item.cover)
            }
            else -> return
        }
        startActivity(intent)
    }

    /**
     * In mobile mode, categories and channels share the single progressBar. A channel load's show
     * or hide therefore also drives this indicator.
     */
    private fun showCategoriesLoading(show: Boolean) {
        if (settingsManager.isTvMode()) {
            progressCategories?.visibility = if (show) View.VISIBLE else View.GONE
        } else {
            progressBar?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
    
    private fun showChannelsLoading(show: Boolean) {
        if (settingsManager.isTvMode()) {
            progressChannels?.visibility = if (show) View.VISIBLE else View.GONE
        } else {
            progressBar?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Selecting the type that is already active returns early, so it triggers no reload and no
     * clearing.
     */
    fun switchContentType(type: ContentType) {
        if (currentContentType == type) return
        
        // The type is set first because the button tint, the category display and
        // getCurrentCategories all read currentContentType.
        currentContentType = type
        updateContentTypeButtons()
        updateCategoriesDisplay()
        // The old type's items are cleared at once. If the new type has no categories, the list
        // stays empty under a message.
        channelAdapter?.clear()
        
        val categories = getCurrentCategories()
        if (categories.isNotEmpty()) {
            if (settingsManager.isTvMode()) {
                categoryAdapter?.setSelectedPosition(0)
            }
            loadChannelsForCategory(categories.first())
        } else {
            showNoCategories()
        }
    }

    /**
     * Each call builds a new spinner adapter from the category names, in list order. That keeps
     * spinner positions aligned with the indexes in getCurrentCategories.
     */
    private fun updateCategoriesDisplay() {
        val categories = getCurrentCategories()
        
        if (settingsManager.isTvMode()) {
            categoryAdapter?.setCategories(categories)
        } else {
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories.map { it.categoryName })
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinnerCategory?.adapter = adapter
        }
    }

    /**
     * The button for the current type is tinted accent_color and the other two brand_color. For
     * example, with VOD selected, btnVod gets accent while btnLive and btnSeries get brand.
     */
    private fun updateContentTypeButtons() {
        val accent = getColor(R.color.accent_color)
        val brand = getColor(R.color.brand_color)
        
        if (settingsManager.isTvMode()) {
            btnLive?.backgroundTintList = ColorStateList.valueOf(
                if (currentContentType == ContentType.LIVE) accent else brand
            )
            btnVod?.backgroundTintList = ColorStateList.valueOf(
                if (currentContentType == ContentType.VOD) accent else brand
            )
            btnSeries?.backgroundTintList = ColorStateList.valueOf(
                if (currentContentType == ContentType.SERIES) accent else brand
            )
        } else {
            updateMobileContentTypeButtons()
        }
    }
    
    private fun updateMobileContentTypeButtons() {
        val accent = getColor(R.color.accent_color)
        val brand = getColor(R.color.brand_color)
        
        btnLiveMobile?.backgroundTintList = ColorStateList.valueOf(
            if (currentContentType == ContentType.LIVE) accent else brand
        )
        btnVodMobile?.backgroundTintList = ColorStateList.valueOf(
            if (currentContentType == ContentType.VOD) accent else brand
        )
        btnSeriesMobile?.backgroundTintList = ColorStateList.valueOf(
            if (currentContentType == ContentType.SERIES) accent else brand
        )
    }
    
    /**
     * In TV mode, D-pad left from the channel grid moves focus to the category list, and right
     * does the reverse. Returning true consumes the key. Any other key or focus state falls
     * through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // TV navigation between panels
        if (settingsManager.isTvMode()) {
            when (keyCode) {
                android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (rvChannelsTv?.hasFocus() == true) {
                        rvCategories?.requestFocus()
                        return true
                    }
                }
                android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (rvCategories?.hasFocus() == true) {
                        rvChannelsTv?.requestFocus()
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    
    /**
     * This check runs again on every resume. If TV mode was switched on in SettingsActivity, which
     * is opened from this screen, returning here replaces it with EpgActivity.
     */
    override fun onResume() {
        super.onResume()
        // Check if TV mode was enabled while we were away
        if (settingsManager.isTvMode()) {
            startActivity(Intent(this, EpgActivity::class.java))
            finish()
        }
    }
}
