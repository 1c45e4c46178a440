package com.welmetro.media.ui.epg

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welmetro.media.R
import com.welmetro.media.analytics.AnalyticsClient
import com.welmetro.media.api.FootballClient
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.model.Category
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import com.welmetro.media.model.Movie
import com.welmetro.media.model.Series
import com.welmetro.media.ui.PlayerActivity
import com.welmetro.media.ui.SeriesDetailActivity
import com.welmetro.media.ui.SettingsActivity
import com.welmetro.media.ui.adapters.CategoryAdapter
import com.welmetro.media.ui.adapters.ChannelAdapter
import com.welmetro.media.ui.adapters.FixtureAdapter
import com.welmetro.media.ui.search.SearchActivity
import com.welmetro.media.util.SettingsManager
import com.welmetro.media.util.ThemeManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer
import org.videolan.libvlc.interfaces.IVLCVout

/**
 * Main launcher screen with browse grid + preview player.
 *
 * - Loading modal displays during data load
 * - Left panel: categories, right panel: EPG grid or content cards
 * - Live preview is rendered by LibVLC on a SurfaceView.
 */
class EpgActivity : FragmentActivity(), IVLCVout.Callback, MediaPlayer.EventListener {

    // Data
    val client = XtreamClient.getInstance()
    var contentType: ContentType = ContentType.LIVE
    val liveCategories = mutableListOf<Category>()
    val vodCategories = mutableListOf<Category>()
    val seriesCategories = mutableListOf<Category>()
    lateinit var epgView: EpgView

    // Football
    private val footballClient = FootballClient.getInstance()

    var selectedChannel: Channel? = null
    private var selectedListing: EpgListing? = null
    var currentChannels: List<Channel> = emptyList()

    // Track currently loading category to prevent race conditions
    var currentLoadingCategoryId: String? = null
    private var lastDisplayedCategoryId: String? = null  // Track last displayed to prevent reload
    private var categoryLongPressRunnable: Runnable? = null

    // Preload limits
    private val PRELOAD_CATEGORIES_COUNT = 10  // How many categories to preload EPG for
    private val PRELOAD_CHANNELS_PER_CATEGORY = 6  // Channels per category
    private val categoryLongPressHandler = Handler(Looper.getMainLooper())
    
    // Category long press
    private val CATEGORY_LONG_PRESS_DELAY = 2500L  // How long UP must be held before jumping to the tabs

    // Channels shown per EPG page
    val CHANNELS_PER_PAGE = 4

    // Now playing bar
    private lateinit var nowPlayingBar: View
    private lateinit var tvChannelName: TextView
    private lateinit var tvProgramTitle: TextView
    private lateinit var btnWatch: Button
    private var currentPreviewChannelId: Int = -1  
    var adultContentUnlocked: Boolean = false  

    // UI Components
    lateinit var rvCategories: RecyclerView
    private lateinit var progressCategories: ProgressBar
    private lateinit var rvContent: RecyclerView  // For movies, series and football fixtures
    lateinit var progressEpg: ProgressBar
    private lateinit var loadingModal: View
    private lateinit var modalProgress: ProgressBar
    private lateinit var tvEmpty: TextView
    lateinit var btnLive: Button
    lateinit var btnVod: Button
    lateinit var btnSeries: Button
    lateinit var btnScores: Button
    private lateinit var btnSettings: ImageButton
    private lateinit var btnSearch: ImageButton
    private lateinit var btnRefresh: ImageButton
    private lateinit var btnSort: ImageButton

    // Adapters
    lateinit var categoryAdapter: CategoryAdapter
    private lateinit var contentAdapter: ChannelAdapter
    private lateinit var fixtureAdapter: FixtureAdapter

    // Track display state to prevent duplicate display calls
    var displayedChannelCount: Int = 0
    private var loadMoreJob: Job? = null
    lateinit var tvEpgStatus: TextView  // Status text for manual refresh
    
    // Track previous theme to detect changes
    private var lastAppliedTheme: String? = null

    // Preview player
    private lateinit var previewSurface: SurfaceView
    private var libVLC: LibVLC? = null
    private var previewPlayer: MediaPlayer? = null
    private var previewUrl: String? = null
    private var previewSurfaceReady = false

    private lateinit var previewContainer: View
    private lateinit var ivChannelPreview: ImageView  // ImageView for snapshot display
    private lateinit var tvPreviewChannel: TextView
    private lateinit var tvPreviewProgram: TextView

    // Background image for Sky theme
    private lateinit var ivBackground: ImageView

    // Preview debounce - 400ms delay before starting preview
    private var pendingPreviewRunnable: Runnable? = null
    private val previewHandler = Handler(Looper.getMainLooper())
    private val PREVIEW_DEBOUNCE_MS = 400L
    
    // Jio TV style UI
    private lateinit var tvHeaderProgramTitle: TextView
    private lateinit var tvHeaderProgramDesc: TextView
    private lateinit var ivHeaderChannelLogo: ImageView
    private lateinit var tvHeaderTimeInfo: TextView
    private lateinit var programInfoHeader: View
    private lateinit var tvFullscreenHint: TextView
    private lateinit var tabsContainer: View

    // Content loading job with debounce support
    private var contentLoadingJob: Job? = null

    // Exit confirmation dialog
    private var exitDialog: AlertDialog? = null

    /**
     * Each type switches the right panel: LIVE uses the EPG view, VOD and SERIES use the card
     * grid, and SCORES uses the fixture list.
     */
    enum class ContentType { LIVE, VOD, SERIES, SCORES }

    companion object {
        private const val TAG = "EpgActivity"
        // Sentinel IDs for the virtual groups the left rail can show.
        const val CATEGORY_FAVOURITES = "__favourites__"
        /**
         * These sentinels are compared with real categoryIds, so they must never match an id the
         * server returns.
         */
        const val CATEGORY_LAST_WATCHED = "__last_watched__"
    }

    // ==================== Lifecycle ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Keep screen on during app usage
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        
        // The layout must be inflated before initViews. applyTheme needs the views and adapters,
        // and the theme is recorded so onResume does not apply it again.
        setContentView(R.layout.activity_epg)

        // Initialize persistent cache
        client.initPersistentCache(this)

        initViews()
        setupAdapters()
        applyTheme()
        lastAppliedTheme = SettingsManager.getInstance(this).theme
        setupListeners()

        // Load data
        loadCategories()
    }

    override fun onDestroy() {
        super.onDestroy()
        AnalyticsClient.getInstance(this).stopHeartbeat()
        // Pending preview and long-press callbacks are removed so they cannot run against a
        // destroyed activity.
        pendingPreviewRunnable?.let { previewHandler.removeCallbacks(it) }
        previewHandler.removeCallbacksAndMessages(null)
        categoryLongPressRunnable?.let { categoryLongPressHandler.removeCallbacks(it) }
        categoryLongPressHandler.removeCallbacksAndMessages(null)
        releasePreviewPlayer()
    }

    // ==================== TV Remote Key Handling ====================

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handle EPG-specific D-pad when EPG has focus
        if (contentType == ContentType.LIVE && epgView.hasFocus()) {
            // Let EPG view handle its own key events
            if (epgView.onKeyDown(keyCode, event)) {
                return true
            }
            // If EPG didn't handle DPAD_LEFT, move focus to category panel
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                focusCategoryAtPosition(categoryAdapter.selectedPosition)
                return true
            }
        }

        // Holding UP on the category panel jumps back to the top and the tabs
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Only the first UP down-event schedules the jump, because repeats have repeatCount >
            // 0. onKeyUp cancels it, so UP must be held for 2500 ms. The key then continues to the
            // handling below.
            if (rvCategories.hasFocus() && event != null && event.repeatCount == 0) {
                val runnable = Runnable {
                    rvCategories.scrollToPosition(0)
                    categoryAdapter.setSelectedPosition(0)
                    when (contentType) {
                        ContentType.LIVE -> btnLive.requestFocus()
                        ContentType.VOD -> btnVod.requestFocus()
                        ContentType.SERIES -> btnSeries.requestFocus()
                        ContentType.SCORES -> btnScores.requestFocus()
                    }
                    Toast.makeText(this, "Jumped to tabs", Toast.LENGTH_SHORT).show()
                }
                categoryLongPressRunnable = runnable
                categoryLongPressHandler.postDelayed(runnable, CATEGORY_LONG_PRESS_DELAY)
            }
        }

        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // If in category panel, handle right arrow
                if (rvCategories.hasFocus()) {
                    if (contentType == ContentType.LIVE) {
                        // For LIVE: move focus to EPG view
                        epgView.focusChannelColumn()
                    } else {
                        // For non-LIVE: move focus to content panel
                        rvContent.requestFocus()
                    }
                    return true
                }
                return super.onKeyDown(keyCode, event)
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // If in EPG or content list, move focus to category panel
                if (contentType == ContentType.LIVE) {
                    if (epgView.hasFocus()) {
                        focusCategoryAtPosition(categoryAdapter.selectedPosition)
                        return true
                    }
                } else {
                    if (rvContent.hasFocus()) {
                        focusCategoryAtPosition(categoryAdapter.selectedPosition)
                        return true
                    }
                }
                return super.onKeyDown(keyCode, event)
            }
            KeyEvent.KEYCODE_BACK -> {
                // BACK key: if focus is on content, move to left panel
                val hasFocusOnContent = if (contentType == ContentType.LIVE) {
                    epgView.hasFocus()
                } else {
                    rvContent.hasFocus()
                }
                if (hasFocusOnContent) {
                    // Move focus to left panel (categories)
                    focusCategoryAtPosition(categoryAdapter.selectedPosition)
                    return true
                }
                // Otherwise show exit confirmation
                showExitConfirmationDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Cancel long-press runnable when key is released
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            categoryLongPressRunnable?.let { categoryLongPressHandler.removeCallbacks(it) }
            categoryLongPressRunnable = null
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Focus a category at specific position, falling back to the list itself.
     */
    private fun focusCategoryAtPosition(position: Int) {
        if (contentType == ContentType.LIVE) {
            // The EPG highlight is cleared so only the category looks selected after focus leaves
            // the grid.
            epgView.clearChannelSelection()
        }
        // Posted so that view holders exist after any pending layout. If the row is off screen,
        // the list itself takes focus.
        rvCategories.post {
            val vh = rvCategories.findViewHolderForAdapterPosition(position)
            if (vh?.itemView != null) {
                vh.itemView.requestFocus()
            } else {
                rvCategories.requestFocus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        
        // Start analytics session
        val sharedPrefs = getSharedPreferences("iptv_prefs", Context.MODE_PRIVATE)
        val serviceId = sharedPrefs.getString("service_id", null)
        AnalyticsClient.getInstance(this).startHeartbeat(serviceId)
        
        // Check if theme has changed - if so, apply it immediately
        val settings = SettingsManager.getInstance(this)
        val currentTheme = settings.theme
        // The theme is reapplied only if it changed, for example in Settings, since onCreate
        // recorded the theme it applied.
        if (lastAppliedTheme != currentTheme) {
            applyTheme()
            lastAppliedTheme = currentTheme
        }
        
        // Resume preview if we have a stored URL, otherwise try to restore last watched
        if (previewUrl != null && previewSurfaceReady) {
            previewPlayer?.play()
        } else {
            // Try to restore last watched channel when activity resumes
            restoreLastWatchedChannel()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pause preview when activity is not visible
        previewPlayer?.pause()
    }

    // ==================== Initialization ====================

    private fun initViews() {
        rvCategories = findViewById(R.id.rv_categories)
        progressCategories = findViewById(R.id.progress_categories)
        epgView = findViewById(R.id.epg_view)
        rvContent = findViewById(R.id.rv_content)
        progressEpg = findViewById(R.id.progress_epg)
        loadingModal = findViewById(R.id.loading_modal)
        modalProgress = findViewById(R.id.modal_progress)
        tvEmpty = findViewById(R.id.tv_empty)
        nowPlayingBar = findViewById(R.id.now_playing_bar)
        tvChannelName = findViewById(R.id.tv_channel_name)
        tvProgramTitle = findViewById(R.id.tv_program_title)
        btnWatch = findViewById(R.id.btn_watch)
        btnLive = findViewById(R.id.btn_live)
        btnVod = findViewById(R.id.btn_vod)
        btnSeries = findViewById(R.id.btn_series)
        btnScores = findViewById(R.id.btn_scores)
        btnSettings = findViewById(R.id.btn_settings)
        btnSearch = findViewById(R.id.btn_search)
        btnRefresh = findViewById(R.id.btn_refresh)
        btnSort = findViewById(R.id.btn_sort)
        previewContainer = findViewById(R.id.preview_container)
        previewSurface = findViewById(R.id.preview_surface)
        ivChannelPreview = findViewById(R.id.iv_channel_preview)
        tvPreviewChannel = findViewById(R.id.tv_preview_channel)
        tvPreviewProgram = findViewById(R.id.tv_preview_program)

        previewSurface.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The readiness flag is set before initializing, because initializePreviewPlayer
                // may immediately play a stored URL and playPreviewStream checks this flag.
                previewSurfaceReady = true
                initializePreviewPlayer()
            }
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                // Update window size when surface changes
                previewPlayer?.vlcVout?.setWindowSize(width, height)
            }
            override fun surfaceDestroyed(holder: SurfaceHolder) {
                previewSurfaceReady = false
                // The player and LibVLC are released with the surface and created again in
                // surfaceCreated.
                releasePreviewPlayer()
            }
        })

        // Background ImageView for Sky theme
        ivBackground = findViewById(R.id.iv_background)
        
        // Tabs container for Sky theme background
        tabsContainer = findViewById(R.id.tabs_container)
        
        // EPG status text
        tvEpgStatus = findViewById(R.id.tv_epg_status)
        
        // Jio TV style program info header
        programInfoHeader = findViewById(R.id.program_info_header)
        tvHeaderProgramTitle = findViewById(R.id.tv_header_program_title)
        tvHeaderProgramDesc = findViewById(R.id.tv_header_program_desc)
        ivHeaderChannelLogo = findViewById(R.id.iv_header_channel_logo)
        tvHeaderTimeInfo = findViewById(R.id.tv_header_time_info)
        tvFullscreenHint = findViewById(R.id.tv_fullscreen_hint)
    }

    /**
     * Initialize LibVLC instance for preview playback.
     */
    private fun initializePreviewPlayer() {
        // Runs only once per LibVLC instance, since surfaceCreated can fire again after a release
        // set it back to null.
        if (libVLC != null) return
        
        try {
            // Low-latency buffer options for the preview
            val args = ArrayList<String>().apply {
                // Caching values are in milliseconds.
                add("--network-caching=500")
                add("--live-caching=500")
                add("--file-caching=500")
                add("--clock-jitter=0")
                add("--rtsp-tcp")  // Use TCP for more reliable streaming
                add("--drop-late-frames")
                add("--skip-frames")
                add("--sout-x264-preset=ultrafast")
                add("--sout-x264-tune=zerolatency")
            }

            libVLC = LibVLC(applicationContext, args)
            previewPlayer = MediaPlayer(libVLC!!).apply {
                vlcVout?.let { vout ->
                    vout.setVideoView(previewSurface)
                    // Set window size immediately for correct aspect ratio
                    val w = previewContainer.width
                    val h = previewContainer.height
                    if (w > 0 && h > 0) {
                        vout.setWindowSize(w, h)
                    }
                    vout.attachViews()
                    vout.addCallback(this@EpgActivity)
                }
            }

            previewPlayer?.setEventListener(this)

            // If preview URL was stored before player init, play it now
            previewUrl?.let { url -> playPreviewStream(url) }
        } catch (_: Exception) {
        }
    }

    private fun setupAdapters() {
        // Categories adapter
        categoryAdapter = CategoryAdapter { category ->
            // Check PIN for adult categories
            if (SettingsManager.getInstance(this).isAdultCategory(category.categoryName) && !adultContentUnlocked) {
                showPinDialog(category)
                return@CategoryAdapter
            }
            loadContentForCategory(category)
        }
        rvCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvCategories.adapter = categoryAdapter

        // Content adapter (VOD/Series) - grid layout
        contentAdapter = ChannelAdapter(R.layout.item_vod_card) { item ->
            playItem(item)
        }
        // Five columns for movie and series cards.
        rvContent.layoutManager = GridLayoutManager(this, 5)
        rvContent.adapter = contentAdapter

        // Football adapter
        fixtureAdapter = FixtureAdapter()
    }

    private fun setupListeners() {
        // Content type toggles
        btnLive.setOnClickListener { switchContentType(ContentType.LIVE) }
        btnVod.setOnClickListener { switchContentType(ContentType.VOD) }
        btnSeries.setOnClickListener { switchContentType(ContentType.SERIES) }
        btnScores.setOnClickListener { switchContentType(ContentType.SCORES) }

        // Settings, Search, Refresh, Sort
        btnSettings.setOnClickListener {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        btnSearch.setOnClickListener {
            startActivity(Intent(this, SearchActivity::class.java))
        }
        btnRefresh.setOnClickListener {
            performManualRefresh()
        }
        btnSort.setOnClickListener {
            showSortDialog()
        }

        // Watch button
        btnWatch.setOnClickListener {
            selectedChannel?.let { playChannel(it) }
        }

        // EPG program selection
        epgView.onProgramSelected = { channel, program ->
            selectedChannel = channel
            selectedListing = program
            updateNowPlayingBar(channel, program)
        }
        
        // EPG program clicked (for debounced preview)
        epgView.onProgramClicked = { channel, program ->
            selectedChannel = channel
            selectedListing = program
            
            // Check if already previewing this channel - if so, go fullscreen
            if (channel.streamId == currentPreviewChannelId) {
                playChannel(channel)
            } else {
                // Switch preview with debounce
                switchPreviewStream(channel, program)
            }
        }
        
        // EPG channel long-press (favorites toggle)
        epgView.onChannelLongPressed = { channel ->
            val settings = SettingsManager.getInstance(this)
            // toggleFavourite returns the new state: true when added.
            val isFav = settings.toggleFavourite(channel.streamId)
            val message = if (isFav) "★ Added to Favourites" else "Removed from Favourites"
            Toast.makeText(this, "${channel.name}: $message", Toast.LENGTH_SHORT).show()
            // Update EPG view favourites set
            epgView.setFavourites(settings.getFavourites())
        }
        
        // Load more channels when user scrolls vertically
        epgView.onLoadMoreChannels = {
            loadMoreChannels()
        }
        
        // Setup focus handling for toolbar buttons
        setupButtonFocusHandling()
    }
    
    /**
     * Setup focus handling for toolbar buttons.
     * Dark navy when focused, white when not.
     */
    private fun setupButtonFocusHandling() {
        // Icon buttons in the right section
        val iconButtons = listOf(btnRefresh, btnSearch, btnSettings, btnSort)
        
        // Tab buttons
        val tabButtons = listOf(btnLive, btnVod, btnSeries, btnScores)
        
        // White and focus colors
        val white = Color.WHITE
        val focusedColor = 0xFF0A2540.toInt()
        
        // Setup icon buttons - change tint on focus
        for (btn in iconButtons) {
            btn.setOnFocusChangeListener { _, hasFocus ->
                btn.setColorFilter(if (hasFocus) focusedColor else white)
            }
        }
        
        // Setup tab buttons - change text color on focus
        for (btn in tabButtons) {
            btn.setOnFocusChangeListener { _, hasFocus ->
                btn.setTextColor(if (hasFocus) focusedColor else white)
            }
        }
    }

    // ==================== Data Loading ====================

    /**
     * Load live, VOD and series categories, then show content from the
     * channel cache or load all channels when the cache is missing or stale.
     */
    private fun loadCategories() {
        lifecycleScope.launch {
            progressCategories.visibility = View.VISIBLE
            
            // Wait for cache initialization (up to 5 seconds)
            var attempts = 0
            // Polls every 100 ms, at most 50 times, so the wait is capped at about 5 seconds.
            // Loading continues after that even if the cache never reports ready.
            while (!client.isCacheReady() && attempts < 50) {
                delay(100)
                attempts++
            }
            
            client.isCacheReady()
            client.hasChannelCache()

            // LIVE + VOD + SERIES categories in parallel
            val liveJob = async(Dispatchers.IO) { loadLiveCategories() }
            val vodJob = async(Dispatchers.IO) { loadVodCategories() }
            val seriesJob = async(Dispatchers.IO) { loadSeriesCategories() }

            liveJob.await()
                .onSuccess { categories ->
                    liveCategories.clear()
                    liveCategories.addAll(categories)
                }
            vodJob.await()
                .onSuccess { categories ->
                    vodCategories.clear()
                    vodCategories.addAll(categories)
                }
            seriesJob.await()
                .onSuccess { categories ->
                    seriesCategories.clear()
                    seriesCategories.addAll(categories)
                }

            progressCategories.visibility = View.GONE
            updateCategoriesDisplay()

            val hasCache = client.hasChannelCache()
            val cacheStale = client.isChannelCacheStale()

            if (hasCache && !cacheStale) {
                // Fast path: cache exists and is fresh - show content immediately
                selectFirstCategory()

                // Load EPG in background only when the cache holds no programmes
                if (client.isEpgCacheEmpty()) {
                    loadXmltvEpgInBackground(client.getAllCachedChannels())
                }
            } else {
                // No cache or stale: load all channels
                loadAllChannels()
            }
        }
    }

    /**
     * Load all live channels, then select the first category and
     * continue with EPG, VOD and series in the background.
     */
    private fun loadAllChannels() {
        lifecycleScope.launch {
            showLoadingModal("Loading channels...")

            client.loadAllLiveChannels()
                .onSuccess { channels ->
                    hideLoadingModal()
                    selectFirstCategory()
                    loadXmltvEpgInBackground(channels)
                    loadVodAndSeriesInBackground()
                }
                .onFailure {
                    // The modal stays up with no spinner as the error display.
                    showLoadingModal("Failed to load channels", false)
                }
        }
    }

    /**
     * Lazy content loading for the selected category.
     */
    fun loadContentForCategory(category: Category) {
        // Skip reload if same live category already displayed
        if (contentType == ContentType.LIVE && category.categoryId == lastDisplayedCategoryId && epgView.hasData()) {
            return
        }
        
        // Cancel any previous loading job (debounce support)
        contentLoadingJob?.cancel()
        
        // Mark which category we're loading
        currentLoadingCategoryId = category.categoryId
        // Capture the category ID for this job
        val thisCallCategoryId = category.categoryId
        // Load-more and the remaining-channel prefetch both use loadMoreJob. Cancelling it here
        // stops a previous category's paging from writing into the new grid.
        loadMoreJob?.cancel()
        loadMoreJob = null  // Ensure jobs cancelled on category change
        epgView.setLoadingMore(false)  // Reset loading indicator
        displayedChannelCount = 0

        // Cancel any pending preview from previous category
        pendingPreviewRunnable?.let { previewHandler.removeCallbacks(it) }
        pendingPreviewRunnable = null
        
        // Start new loading job and track it
        contentLoadingJob = lifecycleScope.launch {
            // Check if this is still the selected category (debounce check)
            if (currentLoadingCategoryId != thisCallCategoryId) {
                return@launch // User moved to another category, abort
            }
            
            // Only show spinner if we don't have cached channels
            val hasCache = client.hasChannelCache()
            // Live categories served from the channel cache return almost at once, so the spinner
            // is only shown for other tabs or when no cache exists.
            if (contentType != ContentType.LIVE || !hasCache) {
                progressEpg.visibility = View.VISIBLE
            }
            nowPlayingBar.visibility = View.GONE

            when (contentType) {
                ContentType.LIVE -> {
                    // Check again before network call
                    if (currentLoadingCategoryId != thisCallCategoryId) return@launch

                    val settings = SettingsManager.getInstance(this@EpgActivity)

                    // Sync favourites into the EPG view so long-press stars render immediately.
                    epgView.updateFavouriteIds(settings.getFavourites())

                    // Virtual categories: Favourites + Last Watched
                    when (category.categoryId) {
                        CATEGORY_FAVOURITES -> {
                            val favIds = settings.getFavourites()
                            if (favIds.isEmpty()) {
                                progressEpg.visibility = View.GONE
                                showLoadingModal("No favourites yet\nLong-press a channel to add", false)
                                return@launch
                            }
                            // The filter keeps the channel cache's order, not the order in which
                            // favourites were added. Favourite ids missing from the cache are
                            // dropped.
                            val favs = withContext(Dispatchers.IO) {
                                client.getAllCachedChannels().filter { it.streamId in favIds }
                            }
                            if (currentLoadingCategoryId != thisCallCategoryId) return@launch
                            currentChannels = favs
                            if (favs.isEmpty()) {
                                progressEpg.visibility = View.GONE
                                showLoadingModal("No favourites found", false)
                                return@launch
                            }
                            displayEpgForChannels(favs, thisCallCategoryId)
                            return@launch
                        }
                        CATEGORY_LAST_WATCHED -> {
                            val ids = settings.getLastWatched()
                            if (ids.isEmpty()) {
                                progressEpg.visibility = View.GONE
                                showLoadingModal("No recently watched channels", false)
                                return@launch
                            }
                            // Keep the last-watched order
                            val last = withContext(Dispatchers.IO) {
                                val allChannels = client.getAllCachedChannels()
                                // Keeps the order returned by getLastWatched and drops ids no
                                // longer in the cache. The lookup is a linear scan per id, so the
                                // cost is ids × channels.
                                ids.mapNotNull { id -> allChannels.firstOrNull { it.streamId == id } }
                            }
                            if (currentLoadingCategoryId != thisCallCategoryId) return@launch
                            currentChannels = last
                            if (last.isEmpty()) {
                                progressEpg.visibility = View.GONE
                                showLoadingModal("No channels found", false)
                                return@launch
                            }
                            displayEpgForChannels(last, thisCallCategoryId)
                            return@launch
                        }
                    }

                    // Fast path: use cached channels if available (no network)
                    if (client.hasChannelCache()) {
                        val cachedChannels = client.getCachedChannelsForCategory(category.categoryId)
                        if (currentLoadingCategoryId != thisCallCategoryId) return@launch
                        currentChannels = cachedChannels

                        if (cachedChannels.isEmpty()) {
                            progressEpg.visibility = View.GONE
                            showLoadingModal("No channels in this category", false)
                            return@launch
                        }

                        displayEpgForChannels(cachedChannels, thisCallCategoryId)
                    } else {
                        // Cache not ready yet - fetch from API
                        showLoadingModal("Loading channels...")

                        client.getLiveStreams(category.categoryId)
                            .onSuccess { channels ->
                                currentChannels = channels

                                if (channels.isEmpty()) {
                                    progressEpg.visibility = View.GONE
                                    showLoadingModal("No channels in this category", false)
                                    return@launch
                                }

                                loadEpgData(channels, thisCallCategoryId)
                            }
                            .onFailure {
                                progressEpg.visibility = View.GONE
                                showLoadingModal("Failed to load channels", false)
                            }
                    }
                }

                ContentType.VOD -> {
                    showLoadingModal("Loading movies...")

                    // Load VOD movies for selected category
                    client.getVodStreams(category.categoryId)
                        .onSuccess { movies ->
                            progressEpg.visibility = View.GONE

                            if (movies.isEmpty()) {
                                showLoadingModal("No movies in this category", false)
                                return@launch
                            }

                            hideLoadingModal()
                            val sortedMovies = sortMovies(movies)
                            contentAdapter.setItems(sortedMovies)
                        }
                        .onFailure {
                            progressEpg.visibility = View.GONE
                            showLoadingModal("Failed to load movies", false)
                        }
                }

                ContentType.SERIES -> {
                    showLoadingModal("Loading series...")

                    // Load Series for selected category
                    client.getSeries(category.categoryId)
                        .onSuccess { series ->
                            progressEpg.visibility = View.GONE

                            if (series.isEmpty()) {
                                showLoadingModal("No series in this category", false)
                                return@launch
                            }

                            hideLoadingModal()
                            val sortedSeries = sortSeries(series)
                            contentAdapter.setItems(sortedSeries)
                        }
                        .onFailure {
                            progressEpg.visibility = View.GONE
                            showLoadingModal("Failed to load series", false)
                        }
                }

                ContentType.SCORES -> {
                    // Category ID contains the LeagueCategory id
                    showLoadingModal("Loading fixtures...")

                    // Get all categories and find the selected one
                    val allCategories = footballClient.getCategories()
                    val selectedCat = allCategories.find { it.id == category.categoryId }

                    if (selectedCat == null) {
                        progressEpg.visibility = View.GONE
                        showLoadingModal("Category not found", false)
                        return@launch
                    }

                    // Load fixtures for the selected league
                    footballClient.getMatchesForCategory(selectedCat)
                        .onSuccess { matches ->
                            progressEpg.visibility = View.GONE

                            if (matches.isEmpty()) {
                                showLoadingModal("No fixtures available", false)
                                return@launch
                            }

                            hideLoadingModal()
                            fixtureAdapter.setMatches(matches)
                        }
                        .onFailure {
                            progressEpg.visibility = View.GONE
                            showLoadingModal("Failed to load fixtures", false)
                        }
                }
            }
        }
    }

    /**
     * Display the first page of channels with cached EPG, then load the
     * missing EPG and the remaining channels in the background.
     */
    private suspend fun displayEpgForChannels(channels: List<Channel>, categoryId: String? = currentLoadingCategoryId) {
        // A null categoryId turns off the stale-selection checks. Callers pass the id they
        // captured so that a late result for a category the user has left is dropped.
        if (categoryId != null && categoryId != currentLoadingCategoryId) return

        loadMoreJob?.cancel()
        loadMoreJob = null
        epgView.setLoadingMore(false)

        // Only the first page is drawn at first. With 10 channels and CHANNELS_PER_PAGE = 4, four
        // are shown, displayedChannelCount becomes 4, and the other six wait for load-more.
        val firstPage = channels.take(CHANNELS_PER_PAGE)
        displayedChannelCount = firstPage.size
        val cachedEpg = client.getCachedEpgForChannels(firstPage)
        val cachedCount = cachedEpg.size

        // Re-checked because getCachedEpgForChannels is a suspend call, and the selection may have
        // changed while it ran.
        if (categoryId != null && categoryId != currentLoadingCategoryId) return

        progressEpg.visibility = View.GONE
        hideLoadingModal()
        epgView.setData(firstPage, cachedEpg)
        lastDisplayedCategoryId = categoryId

        if (firstPage.isNotEmpty()) {
            selectedChannel = firstPage.first()
            val firstProgram = cachedEpg[firstPage.first().streamId]?.firstOrNull()
            updateNowPlayingBar(firstPage.first(), firstProgram)
        }

        // cachedEpg is keyed by streamId, so fewer entries than page channels means some channels
        // have no cached listings yet. Only then is a fetch started.
        if (cachedCount < firstPage.size) {
            loadEpgInBackground(firstPage, cachedEpg, categoryId)
        }
        // Prefetches EPG for the channels beyond the first page so that load-more can show them
        // from cache. That prefetch occupies loadMoreJob while it runs.
        if (channels.size > CHANNELS_PER_PAGE) {
            loadRemainingChannelsInBackground(channels, categoryId)
        }
    }

    /**
     * Load EPG data for channels.
     */
    private fun loadEpgData(channels: List<Channel>, categoryId: String? = currentLoadingCategoryId) {
        lifecycleScope.launch {
            displayEpgForChannels(channels, categoryId)
        }
    }
    
    /**
     * Display EPG for given channels and fetch the missing listings.
     */
    private fun loadEpgInBackground(
        channels: List<Channel>,
        epgData: Map<Int, List<EpgListing>>,
        categoryId: String? = currentLoadingCategoryId
    ) {
        // Check if this is still the current category
        if (categoryId != null && categoryId != currentLoadingCategoryId) {
            return // User switched categories, ignore this callback
        }
        
        progressEpg.visibility = View.GONE
        hideLoadingModal()
        
        // Update EPG view with what is cached so far
        epgView.setData(channels, epgData)
        
        // Set initial now-playing
        if (channels.isNotEmpty()) {
            selectedChannel = channels.first()
            val firstProgram = epgData[channels.first().streamId]?.firstOrNull()
            updateNowPlayingBar(channels.first(), firstProgram)
        }

        // Fetch the missing EPG in background and refresh the grid
        lifecycleScope.launch {
            // After fetching, the grid is rebuilt from the cache, not from the return value.
            // Channels the fetch could not fill keep whatever was cached.
            client.getEpgForChannels(channels, 4)
            if (categoryId != null && categoryId != currentLoadingCategoryId) return@launch
            // Rows that load-more added meanwhile stay on screen.
            val shown = currentChannels.take(maxOf(displayedChannelCount, channels.size))
            epgView.setData(shown, client.getCachedEpgForChannels(shown))
        }
    }
    
    /**
     * Load more channels when user scrolls vertically.
     */
    private fun loadMoreChannels() {
        // At most one load-more runs at a time, and it stops once every channel in currentChannels
        // is on screen. Because the remaining-channel prefetch also sits in loadMoreJob, paging is
        // refused until that prefetch finishes.
        if (loadMoreJob?.isActive == true || displayedChannelCount >= currentChannels.size) return
        
        epgView.setLoadingMore(true)
        val categoryId = currentLoadingCategoryId

        loadMoreJob = lifecycleScope.launch {
            if (categoryId != currentLoadingCategoryId) return@launch
            // Grows the visible list by one page. For example, with 4 shown and 6 channels in
            // total, take(8) returns 6 and displayedChannelCount becomes 6.
            val visibleChannels = currentChannels.take(displayedChannelCount + CHANNELS_PER_PAGE)
            displayedChannelCount = visibleChannels.size
            epgView.setData(visibleChannels, client.getCachedEpgForChannels(visibleChannels))
            epgView.setLoadingMore(false)
        }
    }
    
    /**
     * Load EPG for the channels not shown in the initial page.
     */
    private fun loadRemainingChannelsInBackground(allChannels: List<Channel>, categoryId: String?) {
        val effectiveCategoryId = categoryId ?: currentLoadingCategoryId

        // Stored in loadMoreJob so that a category change, or leaving for the player, cancels the
        // prefetch along with paging.
        loadMoreJob = lifecycleScope.launch {
            if (effectiveCategoryId != currentLoadingCategoryId) return@launch
            client.getEpgForChannels(allChannels.drop(CHANNELS_PER_PAGE), 4)
        }
    }
    
    /**
     * Preload first N channels from each nearby category in background.
     */
    fun preloadFirstChannelsPerCategory(allChannels: List<Channel>) {
        // Capture current loading category ID to skip it (avoid double-loading)
        val skipCategoryId = currentLoadingCategoryId

        lifecycleScope.launch {
            try {
                // Wait while load-more is running for the main category
                while (loadMoreJob?.isActive == true) {
                    delay(200)
                }
                delay(500)
                
                // Get categories in order
                val categoryIds = liveCategories.map { it.categoryId }
                
                // Group channels by category
                val channelsByCategory = allChannels.groupBy { it.categoryId }
                
                // Get first N category IDs (excluding currently loading)
                val categoriesToPreload = categoryIds
                    .filter { it != skipCategoryId }
                    .take(PRELOAD_CATEGORIES_COUNT)
                
                // Collect first N channels from each category
                val preloadChannels = categoriesToPreload.mapNotNull { catId ->
                    channelsByCategory[catId]
                }.flatMap { channels ->
                    channels.take(PRELOAD_CHANNELS_PER_CATEGORY)
                }.distinctBy { it.streamId }
                
                // Preload EPG for these channels
                client.getEpgForChannels(preloadChannels, 4)
                
            } catch (e: Exception) {
                // Silently ignore preloading errors
            }
        }
    }

    /**
     * Load VOD and series streams in background when their caches are stale.
     */
    private fun loadVodAndSeriesInBackground() {
        // Runs on IO. Each stream list is reloaded only when its cache is stale, and failures are
        // ignored so the live screen is unaffected.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                if (client.isVodCacheStale()) {
                    client.loadAllVodStreams()
                }

                // Stale check: skip network if cache is still fresh
                if (client.isSeriesCacheStale()) {
                    client.loadAllSeriesStreams()
                }
            } catch (e: Exception) {
            }
        }
    }
    
    /**
     * Load EPG from XMLTV in background.
     */
    private fun loadXmltvEpgInBackground(allChannels: List<Channel>) {
        // The XMLTV load runs on IO. Both outcomes switch back to Main because they touch views or
        // start lifecycle work.
        lifecycleScope.launch(Dispatchers.IO) {
            client.loadXmltvEpg()
                .onSuccess {
                    // Main-thread hand-off: dismiss modal
                    withContext(Dispatchers.Main) { hideLoadingModal(); applyCachedChannels() }
                }
                .onFailure {
                    // Fall back to preloading EPG for nearby categories
                    withContext(Dispatchers.Main) { preloadFirstChannelsPerCategory(allChannels) }
                }
        }
    }

    /**
     * Manually refresh channels and reload the selected category.
     */
    fun performManualRefresh() {
        tvEpgStatus.text = "Refreshing..."
        tvEpgStatus.visibility = View.VISIBLE
        // Clearing this makes the later loadContentForCategory reload even though the same live
        // category is already displayed.
        lastDisplayedCategoryId = null

        lifecycleScope.launch {
            // The result is not checked. The selected category is reloaded either way, from
            // whatever cache is left.
            client.loadAllLiveChannels()
            tvEpgStatus.visibility = View.GONE
            val categories = getCurrentCategories()
            val position = categoryAdapter.selectedPosition
            // selectedPosition may be out of range for the current list, because virtual entries
            // come and go and each tab has its own category list.
            if (position in categories.indices) {
                loadContentForCategory(categories[position])
            }
        }
    }

    // ==================== Playback ====================

    private fun playItem(item: Any) {
        when (item) {
            is Channel -> playChannel(item)
            is Movie -> {
                // Both a null and an empty containerExtension fall back to "mp4".
                val ext = item.containerExtension?.ifEmpty { "mp4" } ?: "mp4"
                val streamUrl = client.getVodStreamUrl(item.streamId, ext)
                val intent = Intent(this, PlayerActivity::class.java).apply {
                    putExtra("stream_url", streamUrl)
                    putExtra("stream_title", item.name)
                    putExtra("stream_id", item.streamId)
                    putExtra("content_type", "vod")
                }
                startActivity(intent)
            }
            is Series -> {
                // Open Series Detail Activity
                val intent = Intent(this, SeriesDetailActivity::class.java).apply {
                    putExtra("series_id", item.seriesId)
                    putExtra("series_name", item.name)
                    putExtra("series_cover", item.cover)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Play preview stream using LibVLC
     */
    private fun playPreviewStream(url: String) {
        // If already playing the same URL, don't recreate
        if (url == previewUrl && previewPlayer?.isPlaying == true) {
            return
        }
        // If stream switching is in progress, just store the URL for later
        if (isStreamSwitching) {
            previewUrl = url
            return
        }
        // previewUrl is stored before the readiness check, so initializePreviewPlayer can play it
        // once the surface exists.
        previewUrl = url // Store for surface ready callback
        if (libVLC == null || !previewSurfaceReady) return // Surface not ready, will play in surfaceCreated
        // Prevent concurrent stream switches
        isStreamSwitching = true
        try {
            previewPlayer?.apply {
                // The old media is stopped and released, and the video output is detached and then
                // reattached to the current surface, before new media is set.
                stop() // Stop current stream
                media?.release()
                setMedia(null) // Clear media reference
                vlcVout?.detachViews()
                // Reattach preview surface after media reset
                if (previewSurfaceReady) {
                    vlcVout?.setVideoView(previewSurface)
                    val w = previewContainer.width
                    
                    val h = previewContainer.height
                    // The container reports 0×0 before layout. Those sizes are skipped, and
                    // surfaceChanged or onSurfacesCreated supply the real size later.
                    if (w > 0 && h > 0) {
                        vlcVout?.setWindowSize(w, h)
                    }
                    vlcVout?.attachViews()
                }
            }
            ivChannelPreview.visibility = View.GONE // Hide snapshot
            // Create media with options for immediate playback
            val uri = Uri.parse(url)
            val media = Media(libVLC!!, uri).apply {
                setHWDecoderEnabled(true, false) // Hardware decoding
                // These per-media options lower caching to 300 ms for this stream, below the 500
                // ms set on the LibVLC instance.
                addOption(":network-caching=300")
                addOption(":live-caching=300")
                addOption(":clock-jitter=0")
                addOption(":drop-late-frames") // Drop late frames instead of buffering
                addOption(":skip-frames") // Skip frames if needed to maintain sync
            }
            previewPlayer?.setMedia(media)
            media.release() // MediaPlayer holds reference, release ours
            previewPlayer?.play()
            isStreamSwitching = false // Reset flag after play starts
        } catch (e: Exception) {
            // Show snapshot on error
            ivChannelPreview.visibility = View.VISIBLE
            isStreamSwitching = false // Reset flag on error
        }
    }
    
    // Track if we're in the middle of a stream switch to prevent rapid reconnections
    private var isStreamSwitching: Boolean = false
    /**
     * Stop preview stream
     */
    private fun stopPreviewStream() {
        previewPlayer?.stop() // Show snapshot when stream stops
        ivChannelPreview.visibility = View.VISIBLE
    }

    /**
     * Release preview player resources
     */
    private fun releasePreviewPlayer() {
        try {
            // Teardown runs in this order: stop, detach the output, release the player, and
            // release LibVLC last, because the player was created from it. Both fields are nulled
            // so initializePreviewPlayer can build a new pair.
            previewPlayer?.stop() // Detach views before release
            previewPlayer?.vlcVout?.detachViews()
            previewPlayer?.release()
            previewPlayer = null

            libVLC?.release()
            libVLC = null
        } catch (e: Exception) {
            // Ignore - shutting down
        }
    }

    /**
     * Play selected channel fullscreen, cancelling pending loads first.
     */
    fun playChannel(channel: Channel) {
        // Cancel any pending loads immediately
        loadMoreJob?.cancel()
        loadMoreJob = null

        selectedChannel = channel
        // The channel is saved twice: to preferences for the preview restore, and to the
        // last-watched list behind the virtual category.
        saveLastWatchedChannel(channel)
        SettingsManager.getInstance(this).addToLastWatched(channel.streamId)

        val streamUrl = client.getLiveStreamUrl(channel.streamId)

        val intent = Intent(this, PlayerActivity::class.java).apply {
            putExtra("stream_url", streamUrl)
            putExtra("stream_title", channel.name)
            putExtra("stream_id", channel.streamId)
            putExtra("content_type", "live")
        }

        startActivity(intent)
    }

    // ============================================================
    // SURFACE MANAGEMENT
    // ============================================================

    override fun onSurfacesCreated(vlcVout: IVLCVout?) {
        // Resizes the video output to the preview container when VLC creates its surfaces. Zero
        // sizes from before layout are ignored.
        val w = previewContainer.width
        val h = previewContainer.height
        if (w > 0 && h > 0 && vlcVout != null) {
            vlcVout.setWindowSize(w, h)
        }
    }

    override fun onSurfacesDestroyed(vlcVout: IVLCVout?) {
    }

    /**
     * Listen for playback events: hide the snapshot while playing, show it on error.
     */
    override fun onEvent(event: MediaPlayer.Event?) {
        event?.let { vlcEvent ->
            runOnUiThread {
                when (vlcEvent.type) {
                    MediaPlayer.Event.Playing -> ivChannelPreview.visibility = View.GONE
                    MediaPlayer.Event.EncounteredError -> ivChannelPreview.visibility = View.VISIBLE
                }
            }
        }
    }

    // ============================================================
    // UI STATE MANAGEMENT
    // ============================================================

    /**
     * Select first category and load its content.
     * Skips Favourites, Last Watched and adult categories.
     */
    private fun selectFirstCategory() {
        val categories = getCurrentCategories()
        if (categories.isEmpty()) return

        val settings = SettingsManager.getInstance(this)
        
        // Define which categories to skip (Favourites and Last Watched)
        val virtualCategories = listOf(CATEGORY_FAVOURITES, CATEGORY_LAST_WATCHED)
        
        // Find first category that isn't a virtual category AND isn't adult content
        val firstIndex = categories.indexOfFirst { 
            // Falls back to index 0 when every category is virtual or adult.
            it.categoryId !in virtualCategories && !settings.isAdultCategory(it.categoryName)
        }.takeIf { it >= 0 } ?: 0
        
        categoryAdapter.setSelectedPosition(firstIndex)
        loadContentForCategory(categories[firstIndex])
    }

    fun switchContentType(newType: ContentType) {
        // Selecting the active tab again does nothing, so its content is not reloaded.
        if (contentType == newType) return

        contentType = newType
        updateContentTypeButtons()
        updateCategoriesDisplay()  // Update categories before content

        when (newType) {
            ContentType.LIVE -> {
                epgView.visibility = View.VISIBLE
                rvContent.visibility = View.GONE
                btnSort.visibility = View.GONE  // Sort not needed for Live TV
                // Skip reload if already displaying
                if (epgView.hasData()) { // Just focus the EPG
                    // Another tab's category reset the count; paging goes on from the rows shown.
                    displayedChannelCount = epgView.getChannelCount()
                    epgView.post { epgView.focusChannelColumn() }
                    return
                }
            }
            ContentType.VOD, ContentType.SERIES -> {
                epgView.visibility = View.GONE
                rvContent.visibility = View.VISIBLE
                // The layout manager and adapter are set again because SCORES replaces them with a
                // linear list and the fixture adapter.
                rvContent.layoutManager = GridLayoutManager(this, 5)
                rvContent.adapter = contentAdapter
                contentAdapter.clear()
                btnSort.visibility = View.VISIBLE  // Show sort for VOD/Series
            }
            ContentType.SCORES -> {
                epgView.visibility = View.GONE
                rvContent.visibility = View.VISIBLE
                rvContent.layoutManager = LinearLayoutManager(this)
                rvContent.adapter = fixtureAdapter
                btnSort.visibility = View.GONE  // No sort for fixtures
            }
        }

        // Load first category
        val categories = getCurrentCategories()
        if (categories.isNotEmpty()) {
            // Every tab switch that reaches here starts from position 0. In LIVE that can be a
            // virtual entry when favourites or last-watched exist.
            categoryAdapter.setSelectedPosition(0)
            // A locked adult category asks for the PIN first, as a click on it does.
            if (SettingsManager.getInstance(this).isAdultCategory(categories.first().categoryName) && !adultContentUnlocked) {
                showPinDialog(categories.first())
            } else {
                loadContentForCategory(categories.first())
            }
        } else {
            tvEmpty.text = "No categories available"
            tvEmpty.visibility = View.VISIBLE
        }
    }

    private fun updateContentTypeButtons() {
        val settings = SettingsManager.getInstance(this)
        val isSky = settings.theme == "sky"
        
        if (isSky) {
            // outlined style buttons for Sky theme
            btnLive.isSelected = contentType == ContentType.LIVE
            btnVod.isSelected = contentType == ContentType.VOD
            btnSeries.isSelected = contentType == ContentType.SERIES
            btnScores.isSelected = contentType == ContentType.SCORES
        } else {
            // backgroundTint for default theme
            val accentColor = getColor(R.color.accent_color)
            val brandColor = getColor(R.color.brand_color)
            
            btnLive.backgroundTintList = ColorStateList.valueOf(if (contentType == ContentType.LIVE) accentColor else brandColor)
            btnVod.backgroundTintList = ColorStateList.valueOf(if (contentType == ContentType.VOD) accentColor else brandColor)
            btnSeries.backgroundTintList = ColorStateList.valueOf(if (contentType == ContentType.SERIES) accentColor else brandColor)
            btnScores.backgroundTintList = ColorStateList.valueOf(if (contentType == ContentType.SCORES) accentColor else brandColor)
        }
    }

    private fun updateCategoriesDisplay() {
        categoryAdapter.setCategories(getCurrentCategories())
    }

    fun getCurrentCategories(): List<Category> {
        return when (contentType) {
            ContentType.LIVE -> {
                val settings = SettingsManager.getInstance(this)
                val combined = mutableListOf<Category>()
                // Pinned virtual entries first
                if (settings.getFavourites().isNotEmpty()) {
                    combined.add(Category(CATEGORY_FAVOURITES, "★ Favourites", null))
                }
                if (settings.getLastWatched().isNotEmpty()) {
                    combined.add(Category(CATEGORY_LAST_WATCHED, "⏱ Last Watched", null))
                }
                combined.addAll(liveCategories)
                combined
            }
            ContentType.VOD -> vodCategories
            ContentType.SERIES -> seriesCategories
            // Scores categories are rebuilt on each call, with the league id as categoryId.
            ContentType.SCORES -> footballClient.getCategories().map {
                Category(it.id, it.name, null)
            }
        }
    }

    /**
     * Show loading modal with message
     */
    private fun showLoadingModal(message: String, showProgress: Boolean = true) {
        tvEmpty.text = message
        modalProgress.visibility = if (showProgress) View.VISIBLE else View.GONE
        loadingModal.visibility = View.VISIBLE
    }

    /**
     * Hide loading modal
     */
    fun hideLoadingModal() {
        loadingModal.visibility = View.GONE
    }

    /**
     * Restore the last watched channel and start its preview
     */
    private fun restoreLastWatchedChannel() {
        // First, check if we already have a selected channel
        val currentSelectedChannel = selectedChannel
        if (currentSelectedChannel != null) {
            updatePreview(currentSelectedChannel, selectedListing)
            return
        }
        // Otherwise use the saved preferences
        val prefs = getSharedPreferences("epg_prefs", Context.MODE_PRIVATE)
        val channelId = prefs.getInt("last_channel_id", -1)
        val channelName = prefs.getString("last_channel_name", null)
        val channelIcon = prefs.getString("last_channel_icon", null)
        // Both an id and a name must have been saved. A missing name leaves the preview untouched.
        if (channelId != -1 && channelName != null) {
            ivChannelPreview.visibility = View.GONE
            tvPreviewChannel.text = channelName
            tvPreviewProgram.text = "Now playing"
            tvHeaderProgramTitle.text = channelName
            tvHeaderProgramDesc.text = ""
            playPreviewStream(client.getLiveStreamUrl(channelId))
            // Set channel logo if available
            if (!channelIcon.isNullOrEmpty()) {
                Glide.with(this)
                    .load(channelIcon)
                    .centerCrop()
                    .into(ivChannelPreview)
                // Also update Jio TV style header logo (scaled to fit)
                Glide.with(this)
                    .load(channelIcon)
                    .fitCenter()
                    .into(ivHeaderChannelLogo)
            }
            return
        }

    }

    /**
     * Save last watched channel
     */
    private fun saveLastWatchedChannel(channel: Channel) {
        val streamUrl = client.getLiveStreamUrl(channel.streamId)
        // Setting previewUrl here lets onResume resume this channel's preview after returning from
        // the player, if the surface is still ready.
        previewUrl = streamUrl
        
        val prefs = getSharedPreferences("epg_prefs", Context.MODE_PRIVATE)
        prefs.edit()
            .putInt("last_channel_id", channel.streamId)
            .putString("last_channel_name", channel.name)
            .putString("last_channel_icon", channel.streamIcon)
            .putString("last_stream_url", streamUrl)
            .apply()
    }

    /**
     * Event-driven preview with 400ms debounce during rapid navigation.
     */
    private fun switchPreviewStream(channel: Channel, program: EpgListing?) {
        // Update UI immediately (instant feedback)
        updatePreviewInfo(channel, program)

        // Skip if already previewing this channel
        if (channel.streamId == currentPreviewChannelId) return

        // Cancel any pending preview start
        pendingPreviewRunnable?.let { previewHandler.removeCallbacks(it) }

        // Schedule debounced stream start
        val runnable = Runnable {
            // currentPreviewChannelId changes only when the runnable fires. Clicks less than 400
            // ms apart replace each other, and only the last one starts a stream.
            currentPreviewChannelId = channel.streamId
            epgView.setPreviewChannel(channel.streamId)
            ivChannelPreview.visibility = View.GONE
            val streamUrl = client.getLiveStreamUrl(channel.streamId)
            playPreviewStream(streamUrl)
            if (!channel.streamIcon.isNullOrEmpty()) {
                Glide.with(this@EpgActivity)
                    .load(channel.streamIcon)
                    .centerCrop()
                    .into(ivChannelPreview)
            }
        }
        pendingPreviewRunnable = runnable
        previewHandler.postDelayed(runnable, PREVIEW_DEBOUNCE_MS)
    }

    /**
     * Update preview text info without starting stream.
     * Updates both snapshot overlay and Jio TV style header.
     */
    private fun updatePreviewInfo(channel: Channel, program: EpgListing?) {
        tvPreviewChannel.text = channel.name
        tvPreviewProgram.text = program?.decodedTitle ?: "Live"
        
        // Update Jio TV style header
        tvHeaderProgramTitle.text = program?.decodedTitle ?: channel.name
        tvHeaderProgramDesc.text = program?.decodedDescription ?: ""
        
        // Load channel logo to header (scaled to fit)
        channel.streamIcon?.let { iconUrl ->
            if (iconUrl.isNotEmpty()) {
                Glide.with(this)
                    .load(channel.streamIcon)
                    .fitCenter()
                    .into(ivHeaderChannelLogo)
            }
        }
        
        // Update time info
        if (program != null) {
            val format = SimpleDateFormat("h:mma", Locale.getDefault())
            val startTime = program.startTimestamp?.let {
                // startTimestamp is in seconds and Date takes milliseconds. For example, 3600
                // becomes 3_600_000.
                format.format(Date(it * 1000))
            } ?: ""
            tvHeaderTimeInfo.text = "Started at $startTime"
        } else {
            tvHeaderTimeInfo.text = ""
        }
    }
    
    /**
     * Update preview info and start the debounced preview.
     */
    private fun updatePreview(channel: Channel, program: EpgListing?) {
        switchPreviewStream(channel, program)  // Uses debounced preview
    }

    fun updateNowPlayingBar(channel: Channel, program: EpgListing?) {
        nowPlayingBar.visibility = View.GONE  // Keep hidden
        tvChannelName.text = channel.name
        val programTitle = program?.decodedTitle ?: "No program information"
        tvProgramTitle.text = programTitle
        
        // Update the preview with current channel info
        updatePreviewInfo(channel, program)
        // The preview marker follows the channel actually streaming, not the one just selected.
        epgView.setPreviewChannel(currentPreviewChannelId)
    }

    // ==================== Sort ====================

    fun showSortDialog() {
        val settings = SettingsManager.getInstance(this)
        val currentSort = if (contentType == ContentType.VOD) settings.vodSort
                          else settings.seriesSort
        val options = SettingsManager.SortOption.values()
        val displayNames = options.map { it.displayName }.toTypedArray()
        // indexOf returns -1 when the saved option is not found, and the dialog then opens with
        // nothing checked.
        val currentIndex = options.indexOf(currentSort)

        AlertDialog.Builder(this, R.style.GlassDialogTheme)
            .setTitle("Sort By")
            .setSingleChoiceItems(displayNames, currentIndex) { dialog, which ->
                val selected = options[which]
                // Anything not VOD is treated as series. The sort button is only visible on the
                // VOD and series tabs.
                if (contentType == ContentType.VOD) {
                    settings.vodSort = selected
                } else {
                    settings.seriesSort = selected
                }
                dialog.dismiss()
                reloadCurrentCategory()
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun reloadCurrentCategory() {
        val categories = getCurrentCategories()
        val selectedPos = categoryAdapter.selectedPosition
        if (selectedPos >= 0 && selectedPos < categories.size) {
            // Cleared so the reload is not skipped as a repeat of the displayed category.
            lastDisplayedCategoryId = null
            loadContentForCategory(categories[selectedPos])
        }
    }

    /**
     * Sort movies based on current sort setting
     */
    private fun sortMovies(movies: List<Movie>): List<Movie> {
        val settings = SettingsManager.getInstance(this)
        return when (settings.vodSort) {
            SettingsManager.SortOption.NEWEST_FIRST -> movies.sortedByDescending { it.added }
            SettingsManager.SortOption.OLDEST_FIRST -> movies.sortedBy { it.added }
            SettingsManager.SortOption.A_TO_Z -> movies.sortedBy { it.name }
            SettingsManager.SortOption.Z_TO_A -> movies.sortedByDescending { it.name }
            SettingsManager.SortOption.HIGHEST_RATED -> movies.sortedByDescending { it.rating5based }
            SettingsManager.SortOption.LOWEST_RATED -> movies.sortedBy { it.rating5based }
        }
    }

    /**
     * Sort series based on current sort setting
     */
    private fun sortSeries(series: List<Series>): List<Series> {
        val settings = SettingsManager.getInstance(this)
        return when (settings.seriesSort) {
            SettingsManager.SortOption.NEWEST_FIRST -> series.sortedByDescending { it.added }
            SettingsManager.SortOption.OLDEST_FIRST -> series.sortedBy { it.added }
            SettingsManager.SortOption.A_TO_Z -> series.sortedBy { it.name }
            SettingsManager.SortOption.Z_TO_A -> series.sortedByDescending { it.name }
            SettingsManager.SortOption.HIGHEST_RATED -> series.sortedByDescending { it.rating5based }
            SettingsManager.SortOption.LOWEST_RATED -> series.sortedBy { it.rating5based }
        }
    }

    // ==================== Parental Control ====================

    private fun showPinDialog(category: Category) {
        val settings = SettingsManager.getInstance(this)
        val builder = AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
        builder.setTitle("🔒 Enter PIN")
        builder.setMessage("This category requires parental PIN")

        val input = EditText(this).apply {
            // Numeric password input, limited to 4 characters by the length filter below.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = "Enter 4-digit PIN"
            gravity = android.view.Gravity.CENTER
            textSize = 24f
            filters = arrayOf(android.text.InputFilter.LengthFilter(4))
            setTextColor(Color.WHITE)
            setHintTextColor(0x80FFFFFF.toInt())
        }
        builder.setView(android.widget.FrameLayout(this).apply {
            setPadding(50, 20, 50, 20)
            addView(input)
        })

        builder.setPositiveButton("Unlock") { dialog, _ ->
            val pin = input.text.toString()
            if (settings.verifyPin(pin)) {
                // The flag is a plain field, so one unlock covers every adult category until this
                // activity instance is destroyed.
                adultContentUnlocked = true
                Toast.makeText(this, "Adult content unlocked", Toast.LENGTH_SHORT).show()
                // Loads the category that triggered the prompt as soon as the PIN is accepted.
                loadContentForCategory(category)
            } else {
                Toast.makeText(this, "Incorrect PIN", Toast.LENGTH_SHORT).show()
            }
            dialog.dismiss()
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }

        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.background_dark)
        dialog.show()
        input.requestFocus()
    }

    // ==================== Theme ====================

    private fun applyTheme() {
        val colors = ThemeManager.getThemeColors(this)
        val theme = SettingsManager.getInstance(this).theme
        val isSkyTheme = theme == "sky"

        val leftPanel = findViewById<View>(R.id.categories_panel)
        val rightPanel = findViewById<View>(R.id.epg_panel)
        val root = findViewById<View>(R.id.root_container)

        when (theme) {
            "netflix" -> {
                ivBackground.visibility = View.GONE
                leftPanel.setBackgroundResource(R.drawable.netflix_background)
                rightPanel.setBackgroundResource(R.drawable.netflix_background)
                findViewById<View>(R.id.header_bar)?.setBackgroundColor(colors.brandColor)
                tabsContainer.setBackgroundColor(colors.brandColorDark)
            }
            "virgin" -> {
                ivBackground.visibility = View.GONE
                leftPanel.setBackgroundResource(R.drawable.virgin_background)
                rightPanel.setBackgroundResource(R.drawable.virgin_background)
                findViewById<View>(R.id.header_bar)?.setBackgroundColor(colors.brandColor)
                tabsContainer.setBackgroundColor(colors.brandColorDark)
            }
            "sky" -> {
                ivBackground.setImageResource(R.drawable.sky_bg_image)
                ivBackground.visibility = View.VISIBLE
                root.setBackgroundColor(Color.BLACK)
                // ARGB with alpha 0x60, about 38% black over the background image. Literals of
                // 0x80000000 and above exceed Int and need toInt().
                leftPanel.setBackgroundColor(0x60000000)
                rightPanel.setBackgroundColor(Color.TRANSPARENT)
                findViewById<View>(R.id.header_bar)?.setBackgroundColor(0x80000000.toInt())
                tabsContainer.setBackgroundColor(0x60000000)
            }
            else -> {
                ivBackground.visibility = View.GONE
                leftPanel.setBackgroundColor(colors.brandColorDark)
                rightPanel.setBackgroundColor(colors.backgroundColor)
                findViewById<View>(R.id.header_bar)?.setBackgroundColor(colors.brandColor)
                tabsContainer.setBackgroundColor(colors.brandColorDark)
            }
        }

        if (isSkyTheme) {
            // Sky outlined tabs: remove solid fills, use glass_tab_bg selector
            btnLive.backgroundTintList = null
            btnVod.backgroundTintList = null
            btnSeries.backgroundTintList = null
            btnScores.backgroundTintList = null
            btnLive.setBackgroundResource(R.drawable.glass_tab_bg)
            btnVod.setBackgroundResource(R.drawable.glass_tab_bg)
            btnSeries.setBackgroundResource(R.drawable.glass_tab_bg)
            btnScores.setBackgroundResource(R.drawable.glass_tab_bg)
        } else {
            btnLive.backgroundTintList = ColorStateList.valueOf(colors.accentColor)
            btnVod.backgroundTintList = ColorStateList.valueOf(colors.brandColor)
            btnSeries.backgroundTintList = ColorStateList.valueOf(colors.brandColor)
            btnScores.backgroundTintList = ColorStateList.valueOf(colors.brandColor)
        }
        nowPlayingBar.setBackgroundColor(if (isSkyTheme) 0x99000000.toInt() else colors.brandColor)
        btnWatch.backgroundTintList = ColorStateList.valueOf(colors.accentColor)

        // Loading modal: use glass drawable for Sky, solid color for others
        if (isSkyTheme) {
            loadingModal.setBackgroundResource(R.drawable.sky_card_bg)
        } else {
            loadingModal.setBackgroundColor(colors.cardBackground)
        }
        modalProgress.indeterminateTintList = ColorStateList.valueOf(colors.accentColor)

        epgView.applyTheme(colors, isSkyTheme)
        categoryAdapter.applyTheme(this)
    }

    private fun showExitConfirmationDialog() {
        // Repeated BACK presses do not stack dialogs.
        if (exitDialog?.isShowing == true) return

        val builder = AlertDialog.Builder(this, R.style.GlassDialogTheme)
            .setTitle("Exit App")
            .setMessage("Are you sure you want to exit?")
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("Yes") { _, _ ->
                finish()
            }

        exitDialog = builder.create()
        exitDialog?.show()

        // Focus starts on "No", so a stray confirm press on the remote does not close the app.
        exitDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.requestFocus()
    }

}
