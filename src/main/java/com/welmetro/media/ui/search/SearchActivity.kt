/*
 * Runs a search screen: text typed in etSearch is debounced, sent to SearchEngine with the chosen
 * filter, and the results fill a RecyclerView, whose clicks open the player or series detail
 * screen. One searchJob reference is shared by the debounce step and the search itself, so each
 * new keystroke, Enter press or filter change cancels the job held before it. Filter buttons
 * change currentFilter and restyle themselves, then search again. A D-pad Up held on the list for
 * 500 ms jumps back to the top and focuses the filters.
 */
package com.welmetro.media.ui.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welmetro.media.R
import com.welmetro.media.api.XtreamClient
import com.welmetro.media.databinding.ActivitySearchBinding
import com.welmetro.media.search.SearchEngine
import com.welmetro.media.search.SearchFilter
import com.welmetro.media.search.SearchResult
import com.welmetro.media.ui.PlayerActivity
import com.welmetro.media.ui.SeriesDetailActivity
import com.welmetro.media.ui.adapters.SearchResultAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "SearchActivity"

/**
 * SearchActivity — Global search across Live, VOD, Series, EPG.
 *
 * Features:
 * - Type-ahead search with 300ms debounce
 * - Filter chips: ALL / LIVE / VOD / SERIES / EPG
 * - Click results to navigate to relevant content
 */
class SearchActivity : FragmentActivity() {

    /**
     * Assigned first in onCreate, before any setup method adds listeners; every view access below
     * goes through it.
     */
    lateinit var binding: ActivitySearchBinding
    private lateinit var searchEngine: SearchEngine
    private lateinit var resultAdapter: SearchResultAdapter
    /**
     * Used only when a result is clicked, to build the stream URL passed to PlayerActivity.
     */
    private val client = XtreamClient.getInstance()

    /**
     * Holds either the pending debounce delay or the running search. Both performDebouncedSearch
     * and performSearch cancel it before replacing it, so a newer request stops the older one.
     */
    private var searchJob: Job? = null
    /**
     * Read when performSearch launches. setActiveFilter changes it and then searches again.
     */
    private var currentFilter: SearchFilter = SearchFilter.ALL
    private val searchDebounceMs = 300L

    // Map filter to button view for visual state
    private val filterButtons = mutableMapOf<SearchFilter, Button>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        searchEngine = SearchEngine(this)

        // setupUI must create resultAdapter first. setupFilters ends with setActiveFilter, which
        // reads etSearch and, with two or more characters, starts a search that submits to that
        // adapter.
        setupUI()
        setupSearch()
        setupFilters()

        // Auto-focus the search input
        binding.etSearch.requestFocus()
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    private fun setupUI() {
        // The on-screen back button finishes the activity, as the BACK key does in onKeyDown.
        binding.btnBack.setOnClickListener { finish() }

        // Results adapter
        resultAdapter = SearchResultAdapter { result ->
            onResultClicked(result)
        }
        binding.rvResults.apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = resultAdapter

            // Show top hint after scrolling down
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // With any other layout manager the hint is left as it is.
                    val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val firstVisible = lm.findFirstVisibleItemPosition()
                    // The hint shows once the first visible row is position 3 or later. Positions
                    // 0 to 2, and -1 for an empty list, hide it.
                    binding.filterHint.visibility =
                        if (firstVisible > 2) View.VISIBLE else View.GONE
                }
            })
        }

        // Clear button
        binding.btnClear.setOnClickListener {
            // Setting empty text fires afterTextChanged. That hides the clear button and schedules
            // a search of "", which shows the two-character prompt after 300 ms.
            binding.etSearch.setText("")
            binding.etSearch.requestFocus()
        }
    }

    private fun setupSearch() {
        // Text change listener with debounce
        binding.etSearch.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                // A null Editable is treated as an empty query.
                val query = s?.toString() ?: ""

                // Show/hide clear button
                binding.btnClear.visibility = if (query.isNotEmpty()) View.VISIBLE else View.GONE

                // Cancel previous search and start a new one
                performDebouncedSearch(query)
            }
        })

        // IME action (keyboard Enter / D-pad Center)
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Searches at once, with no debounce. performSearch cancels any pending debounced
                // job.
                val query = binding.etSearch.text.toString()
                performSearch(query)
                // Consumes the search action. Any other action returns false so default handling
                // continues.
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun setupFilters() {
        // Map buttons
        filterButtons[SearchFilter.ALL] = binding.filterAll
        filterButtons[SearchFilter.LIVE] = binding.filterLive
        filterButtons[SearchFilter.VOD] = binding.filterVod
        filterButtons[SearchFilter.SERIES] = binding.filterSeries
        filterButtons[SearchFilter.EPG] = binding.filterEpg

        // Click listeners
        filterButtons.forEach { (filter, button) ->
            button.setOnClickListener {
                // Each listener captures its own filter from the map entry.
                setActiveFilter(filter)
            }
        }

        // Set initial active
        setActiveFilter(SearchFilter.ALL)
    }

    // -------------------------------------------------------------------------
    // Search logic
    // -------------------------------------------------------------------------

    private fun performDebouncedSearch(query: String) {
        // A keystroke within 300 ms of the previous one cancels that delay, so the earlier query
        // never runs.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            // Only the last keystroke within 300 ms reaches performSearch. The coroutine that
            // performSearch launches then takes searchJob, so a newer search cancels it.
            delay(searchDebounceMs)
            performSearch(query)
        }
    }

    /**
     * Queries shorter than 2 characters stop here with a prompt. For example, "a" shows the prompt
     * and "ab" searches.
     */
    private fun performSearch(query: String) {
        // Minimum 2 characters to search
        if (query.length < 2) {
            showEmptyState("Type at least 2 characters to search")
            binding.tvResultsCount.text = "Type to search"
            return
        }

        // The progress bar shows while the results list and the empty state are both hidden.
        binding.progressBar.visibility = View.VISIBLE
        binding.emptyState.visibility = View.GONE
        binding.rvResults.visibility = View.GONE

        // When called from the debounce coroutine, this cancels that same coroutine, which has
        // nothing left to do after this call. The new launch belongs to lifecycleScope, not to
        // that coroutine, so it is not affected.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            try {
                // Runs inside a lifecycleScope coroutine, so the view updates that follow happen
                // on the main thread, and the coroutine is cancelled when the activity is
                // destroyed.
                val results = searchEngine.search(query, currentFilter)

                binding.progressBar.visibility = View.GONE

                if (results.isEmpty()) {
                    showEmptyState("No results found for \"$query\"")
                    binding.tvResultsCount.text = "0 results"
                } else {
                    binding.emptyState.visibility = View.GONE
                    binding.rvResults.visibility = View.VISIBLE
                    resultAdapter.submitList(results)
                    // Example: 1 gives "1 result" and 5 gives "5 results". Zero is handled in the
                    // branch above.
                    binding.tvResultsCount.text =
                        "${results.size} result${if (results.size != 1) "s" else ""}"
                }
            } catch (e: Exception) {
                // A search cancelled by a newer one leaves the screen to it.
                if (e is CancellationException) throw e
                // Any other failure hides the progress bar and shows the exception message. A null
                // message appears as the text "null".
                binding.progressBar.visibility = View.GONE
                showEmptyState("Search failed: ${e.message}")
            }
        }
    }

    /**
     * Public. Sets the filter, restyles every mapped button, then searches again with the current
     * text.
     */
    fun setActiveFilter(filter: SearchFilter) {
        currentFilter = filter

        // Update button visual states
        filterButtons.forEach { (f, button) ->
            if (f == filter) {
                // Clearing the tint lets the drawable's own colours show.
                button.backgroundTintList = null
                button.setBackgroundResource(R.drawable.btn_filter_active)
                button.setTextColor(0xFFFFFFFF.toInt())
            } else {
                button.backgroundTintList = null
                button.setBackgroundResource(R.drawable.btn_filter_inactive)
                button.setTextColor(0xFF94A7B8.toInt())
            }
        }

        // Re-run search with new filter
        val query = binding.etSearch.text.toString()
        // Uses the same two-character threshold as performSearch. Shorter text leaves the screen
        // unchanged after a filter change.
        if (query.length >= 2) {
            performSearch(query)
        }
    }

    /**
     * Does not touch the progress bar. Callers hide it themselves where needed.
     */
    private fun showEmptyState(message: String) {
        binding.rvResults.visibility = View.GONE
        binding.emptyState.visibility = View.VISIBLE
        binding.tvEmptyMessage.text = message
    }

    // -------------------------------------------------------------------------
    // Result click handling
    // -------------------------------------------------------------------------

    private fun onResultClicked(result: SearchResult) {
        // Each result type picks its own destination. Category results only show a toast, and
        // header results do nothing.
        when (result) {
            is SearchResult.ChannelResult -> {
                val channel = result.channel
                val intent = Intent(this, PlayerActivity::class.java).apply {
                    putExtra("stream_id", channel.streamId)
                    putExtra("stream_title", channel.name)
                    // A live stream URL is built from streamId alone.
                    putExtra("stream_url", client.getLiveStreamUrl(channel.streamId))
                    putExtra("content_type", "live")
                }
                startActivity(intent)
            }

            is SearchResult.VodResult -> {
                val vod = result.vod
                val intent = Intent(this, PlayerActivity::class.java).apply {
                    putExtra("stream_id", vod.streamId)
                    putExtra("stream_title", vod.name)
                    // A null or empty containerExtension falls back to "mp4". For example, "mkv"
                    // is kept and "" becomes "mp4".
                    putExtra("stream_url", client.getVodStreamUrl(vod.streamId, vod.containerExtension?.ifEmpty { "mp4" } ?: "mp4"))
                    putExtra("content_type", "vod")
                }
                startActivity(intent)
            }

            is SearchResult.SeriesResult -> {
                val series = result.series
                // Series open a detail screen instead of playing, with the id, name and cover as
                // extras.
                val intent = Intent(this, SeriesDetailActivity::class.java).apply {
                    putExtra("series_id", series.seriesId)
                    putExtra("series_name", series.name)
                    putExtra("series_cover", series.cover)
                }
                startActivity(intent)
            }

            is SearchResult.EpgResult -> {
                // An EPG result plays its channel's live stream, with the same extras as
                // ChannelResult.
                val channel = result.channel
                val intent = Intent(this, PlayerActivity::class.java).apply {
                    putExtra("stream_id", channel.streamId)
                    putExtra("stream_title", channel.name)
                    putExtra("stream_url", client.getLiveStreamUrl(channel.streamId))
                    putExtra("content_type", "live")
                }
                startActivity(intent)
            }

            is SearchResult.CategoryResult -> {
                // Show a toast with the category name
                Toast.makeText(
                    this,
                    "Category: ${result.title}",
                    Toast.LENGTH_SHORT
                ).show()
            }

            is SearchResult.HeaderResult -> {
                // Headers are not clickable
            }
        }
    }

    // -------------------------------------------------------------------------
    // Long-press handling for D-pad Up
    // -------------------------------------------------------------------------

    private var longPressRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the runnable touches views on the UI thread.
     */
    private val longPressHandler = android.os.Handler(android.os.Looper.getMainLooper())
    /**
     * How long D-pad Up must be held before the jump to the top runs.
     */
    private val LONG_PRESS_DELAY = 500L // milliseconds

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // BACK key — go back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handled here and consumed, so super never sees BACK.
            finish()
            return true
        }

        // D-pad Up long-press → jump to top and focus the filters
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Only the first down event (repeatCount 0) schedules the jump, and only while the
            // list has focus. Auto-repeat events from a held key post nothing more.
            if (binding.rvResults.hasFocus() && event?.repeatCount == 0) {
                longPressRunnable = Runnable {
                    binding.rvResults.scrollToPosition(0)
                    binding.filterAll.requestFocus()
                    binding.filterHint.visibility = View.GONE
                }
                longPressHandler.postDelayed(longPressRunnable!!, LONG_PRESS_DELAY)
            }
        }

        // Up is still passed to super, so normal D-pad focus movement happens on every press.
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Releasing before 500 ms removes the pending jump, so a short press only moves focus.
            longPressRunnable?.let { longPressHandler.removeCallbacks(it) }
            longPressRunnable = null
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a jump still pending when the activity goes away, so it cannot touch views after
        // destroy.
        longPressRunnable?.let { longPressHandler.removeCallbacks(it) }
    }
}
