/*
 * Draws a scrollable TV programme guide: a channel column on the left, a half-hour time header on
 * top, and a grid of programme rows whose cell widths follow airtime, all placed by hand in
 * onLayout. setData sets a six-hour window starting at the current hour. buildGrid then builds one
 * channel view and one programme row per channel index, filling holes with focusable empty slots
 * or hourly placeholders. The column and grid share vertical scroll, the header and grid share
 * horizontal scroll, and onKeyDown moves the selection over programViews, reporting to the host
 * through the callback properties.
 */
package com.welmetro.media.ui.epg

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.welmetro.media.R
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import com.welmetro.media.util.SoundManager
import com.welmetro.media.util.ThemeColors

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EpgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Dimensions in pixels
    private val channelColumnWidth = getDp(160)
    /**
     * Shared by channel views and programme rows so row i on both sides has the same height;
     * scrollToSelectedChannel also multiplies it by the selected index.
     */
    private val rowHeight = getDp(120)
    /**
     * Height of the top strip; the channel column, the grid and the now line all start below it in
     * onLayout.
     */
    private val timeHeaderHeight = getDp(48)
    // Width of one minute of airtime
    private val pixelsPerMinute = getDp(14)

    // Colors
    private var bgColor: Int
    private var channelBgColor: Int
    private var timeHeaderBgColor: Int
    private var programBgColor: Int
    /**
     * Background of a focused programme cell and, outside transparent mode, of the highlighted
     * channel row.
     */
    private var programSelectedColor: Int
    private var textColor: Int
    private var textSecondaryColor: Int
    /**
     * Fill of empty slots, so stretches with no listing show this colour instead of a cell.
     */
    private var dividerColor: Int
    private var nowLineColor: Int

    // Data
    private var channels: List<Channel> = emptyList()
    /**
     * Listings keyed by the channel's streamId, which is what createProgramRow and
     * getCurrentProgram look up.
     */
    private var epgData: Map<Int, List<EpgListing>> = emptyMap()
    /**
     * Compared against streamId only when a channel view is built; changing the set alone does not
     * repaint existing views.
     */
    private var favouriteIds: Set<Int> = emptySet()
    /**
     * Set by the host through setLoadingMore and cleared by appendChannels; while true, reaching
     * the last row does not ask for more channels again.
     */
    private var isLoadingMore = false

    // Time range
    private var startTime: Long = 0
    /**
     * Both bounds are epoch seconds, not milliseconds; startTime sits on the hour and endTime is
     * six hours later.
     */
    private var endTime: Long = 0

    // Views
    lateinit var channelScrollView: ScrollView
    lateinit var timeHeaderScroll: HorizontalScrollView
    lateinit var programScrollView: ScrollView
    lateinit var programHorizontalScroll: HorizontalScrollView

    /**
     * Each container holds one child per channel (per half hour for the header); child position
     * equals channel index, which the key handling and focus code rely on.
     */
    private lateinit var channelContainer: LinearLayout
    private lateinit var timeHeaderContainer: LinearLayout
    private lateinit var programContainer: LinearLayout

    /**
     * Thin vertical marker positioned by updateNowLine through direct layout calls rather than
     * layout params.
     */
    private lateinit var nowLineView: View

    // Track program cells for D-pad navigation
    private var programViews = mutableMapOf<Int, MutableList<View>>()

    // Currently selected focus position
    private var selectedChannelIndex: Int = 0
    /**
     * Index into programViews[selectedChannelIndex], counting empty slots as well as programmes,
     * from left to right.
     */
    private var selectedProgramIndex: Int = 0
    /**
     * True when the highlight is on the channel column rather than a grid cell; it decides what
     * DPAD_LEFT, DPAD_RIGHT and ENTER do.
     */
    private var channelColumnHasFocus: Boolean = false

    // Callbacks
    var onProgramClicked: ((Channel, EpgListing?) -> Unit)? = null
    /**
     * Called on a channel long click, directly or through handleChannelLongPress.
     */
    var onChannelLongPressed: ((Channel) -> Unit)? = null
    var onChannelSelected: ((Channel) -> Unit)? = null
    /**
     * Called whenever a channel view or programme cell gains focus, with the listing under the
     * cursor or the channel's current one.
     */
    var onProgramSelected: ((Channel, EpgListing?) -> Unit)? = null
    /**
     * Called from DPAD_DOWN when there is no row below and isLoadingMore is false; the host is
     * expected to answer with appendChannels.
     */
    var onLoadMoreChannels: (() -> Unit)? = null

    // When true, use semi-transparent backgrounds for video-through mode
    private var useTransparentBg = false
    /**
     * -1 means no channel is previewing, so no watch button shows.
     */
    private var currentPreviewChannelId: Int = -1

    /**
     * Built lazily by createGlassDrawable, one per colour role; the two channel focus drawables
     * below are built once in init.
     */
    private var cachedChannelDrawable: Drawable? = null
    private var cachedProgramDrawable: Drawable? = null
    private var cachedProgramSelectedDrawable: Drawable? = null
    private var cachedChannelNormalDrawable: Drawable? = null
    private var cachedChannelSelectedDrawable: Drawable? = null

    /**
     * Property initialisers above run first, so getDp already works here; setupViews must run
     * before anything touches the lateinit containers.
     */
    init {
        // Default colours; applyTheme() replaces them
        bgColor = ContextCompat.getColor(context, R.color.background_dark)
        channelBgColor = ContextCompat.getColor(context, R.color.brand_color_dark)
        timeHeaderBgColor = ContextCompat.getColor(context, R.color.brand_color)
        programBgColor = ContextCompat.getColor(context, R.color.card_background)
        programSelectedColor = ContextCompat.getColor(context, R.color.accent_color)
        textColor = ContextCompat.getColor(context, R.color.text_primary)
        textSecondaryColor = ContextCompat.getColor(context, R.color.text_secondary)
        // The same divider value applyTheme restores outside transparent mode.
        dividerColor = 0xFF2A2A3E.toInt()
        nowLineColor = ContextCompat.getColor(context, R.color.accent_color)

        this.setBackgroundColor(bgColor)
        this.isFocusable = true
        this.isFocusableInTouchMode = true

        setupViews()
        // The channel focus drawables use fixed colours, so they are built once here and
        // applyTheme never rebuilds them.
        ensureChannelDrawablesCached()
    }

    /**
     * Create or retrieve a cached glass-style Drawable for EPG cells.
     * Unselected cells: cell colour with 1dp translucent white side borders.
     * Selected cells: white fill with a 4dp blue border.
     */
    private fun createGlassDrawable(bgColor: Int, isSelected: Boolean): Drawable {
        // Fast path: return cached drawable if available and matching parameters
        val cached = when {
            // Only three colour roles are cached, matched by colour value; any other combination,
            // such as a selected cell in a non-accent colour, is built fresh each time.
            isSelected && bgColor == programSelectedColor -> cachedProgramSelectedDrawable
            !isSelected && bgColor == programBgColor -> cachedProgramDrawable
            !isSelected && bgColor == channelBgColor -> cachedChannelDrawable
            else -> null
        }
        if (cached != null) {
            // A mutated copy from constantState keeps cells from sharing drawable state; with no
            // constant state a new drawable is built instead.
            return cached.constantState?.newDrawable()?.mutate() ?: buildGlassDrawable(bgColor, isSelected)
        }

        // Build and cache new drawable
        val drawable = buildGlassDrawable(bgColor, isSelected)
        when {
            isSelected && bgColor == programSelectedColor -> cachedProgramSelectedDrawable = drawable
            !isSelected && bgColor == programBgColor -> cachedProgramDrawable = drawable
            !isSelected && bgColor == channelBgColor -> cachedChannelDrawable = drawable
        }
        // The built instance stays in the cache and the caller receives a copy when one can be
        // made.
        return drawable.constantState?.newDrawable()?.mutate() ?: drawable
    }

    /**
     * Build a glass-style Drawable for EPG cells.
     */
    private fun buildGlassDrawable(bgColor: Int, isSelected: Boolean): Drawable {
        // Selected cells are filled white, which is why focused text in transparent mode switches
        // to a dark colour.
        val fillColor = if (isSelected) Color.WHITE
            else bgColor
        val borderColor = if (isSelected) 0xFF5DADE2.toInt()
            else 0x40FFFFFF
        // Example at density 2: a selected cell draws an 8 px frame on all four sides, an
        // unselected one only 2 px strips on its left and right edges.
        val borderWidthPx = if (isSelected) getDp(4) else getDp(1)

        return object : android.graphics.drawable.Drawable() {
            private val paint = android.graphics.Paint().apply {
                isAntiAlias = false
                style = android.graphics.Paint.Style.FILL
            }

            // Draws from (0,0) to the bounds size, so fill and borders follow whatever size the
            // owning view gives the drawable.
            override fun draw(canvas: android.graphics.Canvas) {
                val w = bounds.width().toFloat()
                val h = bounds.height().toFloat()
                paint.color = fillColor
                canvas.drawRect(0f, 0f, w, h, paint)
                paint.color = borderColor
                if (isSelected) {
                    // Outer-ring borders for selected cell (4dp blue frame)
                    canvas.drawRect(0f, 0f, w, borderWidthPx.toFloat(), paint)
                    canvas.drawRect(0f, h - borderWidthPx, w, h, paint)
                    canvas.drawRect(0f, 0f, borderWidthPx.toFloat(), h, paint)
                    canvas.drawRect(w - borderWidthPx, 0f, w, h, paint)
                } else {
                    // Thin divider borders so adjacent cells don't merge visually
                    canvas.drawRect(0f, 0f, getDp(1).toFloat(), h, paint) // left divider
                    canvas.drawRect(w - getDp(1), 0f, w, h, paint) // right divider
                }
            }

            // Alpha and colour filters are ignored; the result depends only on the captured fill
            // and border colours.
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {}
            @Suppress("OVERRIDE_DEPRECATION")
            override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
        }
    }

    /**
     * Fills each channel drawable only when it is still null, so repeated calls keep the first
     * instances.
     */
    private fun ensureChannelDrawablesCached() {
        if (cachedChannelSelectedDrawable == null) {
            cachedChannelSelectedDrawable = createChannelFocusDrawable(true)
        }
        if (cachedChannelNormalDrawable == null) {
            cachedChannelNormalDrawable = createChannelFocusDrawable(false)
        }
    }

    /**
     * Used in transparent mode by updateChannelVisualState: the selected version has a four-sided
     * 4dp frame, the normal one only a 1dp bottom line separating stacked rows.
     */
    private fun createChannelFocusDrawable(isSelected: Boolean): Drawable {
        val fillColor = if (isSelected) Color.WHITE else 0x50081830
        val borderColor = if (isSelected) 0xFF5DADE2.toInt() else 0x30FFFFFF.toInt()

        return object : android.graphics.drawable.Drawable() {
            private val paint = android.graphics.Paint().apply {
                isAntiAlias = false
                style = android.graphics.Paint.Style.FILL
            }

            override fun draw(canvas: android.graphics.Canvas) {
                val w = bounds.width().toFloat()
                val h = bounds.height().toFloat()
                paint.color = fillColor
                canvas.drawRect(0f, 0f, w, h, paint)
                if (isSelected) {
                    // getDp runs on every draw here, so the frame width follows the current
                    // display density.
                    val borderWidth = getDp(4)
                    paint.color = borderColor
                    canvas.drawRect(0f, 0f, w, borderWidth.toFloat(), paint)
                    canvas.drawRect(0f, h - borderWidth.toFloat(), w, h, paint)
                    canvas.drawRect(0f, 0f, borderWidth.toFloat(), h, paint)
                    canvas.drawRect(w - borderWidth.toFloat(), 0f, w, h, paint)
                } else {
                    paint.color = borderColor
                    canvas.drawRect(0f, h - getDp(1), w, h, paint) // bottom border only
                }
            }
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {}
            @Suppress("OVERRIDE_DEPRECATION")
            override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
        }
    }

    /**
     * Builds the fixed tree: a column scroll, a header scroll, and a vertical scroll wrapping a
     * horizontal scroll wrapping the row container, so the grid scrolls both ways while the column
     * and header each scroll one way.
     */
    private fun setupViews() {
        // Channel column (left sidebar) - using ScrollView to hold vertical LinearLayout
        channelScrollView = ScrollView(context).apply {
            isVerticalScrollBarEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
        }
        channelContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(channelBgColor)
        }
        channelScrollView.addView(channelContainer)

        // Time header (top row)
        timeHeaderScroll = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
        }
        timeHeaderContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(timeHeaderBgColor)
        }
        timeHeaderScroll.addView(timeHeaderContainer)

        // Program grid
        programScrollView = ScrollView(context).apply {
            isVerticalScrollBarEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
        }
        programHorizontalScroll = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
            overScrollMode = OVER_SCROLL_NEVER
        }
        programContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(bgColor)
        }
        programHorizontalScroll.addView(programContainer)

        // Vertical outside, horizontal inside: every row is a full-width LinearLayout inside
        // programContainer, so one horizontal offset moves all rows together.
        programScrollView.addView(programHorizontalScroll)

        // Now line indicator
        nowLineView = View(context).apply {
            setBackgroundColor(nowLineColor)
        }

        // Add all views
        addView(channelScrollView)
        addView(timeHeaderScroll)
        addView(programScrollView)
        addView(nowLineView)

        // Corner cover view
        val cornerCover = View(context).apply {
            setBackgroundColor(channelBgColor)
        }
        // Added last so FrameLayout draws it above the earlier children in the top-left corner.
        addView(cornerCover)

        setupScrollSync()
    }

    /**
     * Each pair mirrors the other; the echoed scrollTo lands on the offset the first view already
     * has, so the two listeners do not keep bouncing.
     */
    private fun setupScrollSync() {
        // Sync vertical scroll between channel column and program grid
        channelScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            programScrollView.scrollTo(0, scrollY)
        }
        programScrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            channelScrollView.scrollTo(0, scrollY)
        }

        // Sync horizontal scroll between time header and program grid
        timeHeaderScroll.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            programHorizontalScroll.scrollTo(scrollX, 0)
            // A horizontal move shifts the grid under the fixed column, so the now line is
            // repositioned on every change.
            updateNowLine()
        }
        programHorizontalScroll.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            timeHeaderScroll.scrollTo(scrollX, 0)
            updateNowLine()
        }
    }

    /**
     * Replaces all data and rebuilds every view; only selectedChannelIndex and the column flag are
     * reset here.
     */
    fun setData(channels: List<Channel>, epgData: Map<Int, List<EpgListing>>) {
        this.channels = channels
        this.epgData = epgData

        // Reset selection
        selectedChannelIndex = 0
        channelColumnHasFocus = false

        // Calculate time range
        val now = Calendar.getInstance()
        // Truncating to the hour gives the window start: at 14:37 startTime is 14:00 and endTime
        // 20:00, so the header gets twelve half-hour cells.
        now.set(Calendar.MINUTE, 0)
        now.set(Calendar.SECOND, 0)
        now.set(Calendar.MILLISECOND, 0)
        startTime = now.timeInMillis / 1000
        now.add(Calendar.HOUR_OF_DAY, 6) // 6 hours ahead
        endTime = now.timeInMillis / 1000

        // buildGrid reads startTime and endTime, so the window must be set first; scrollToNow then
        // posts the initial horizontal scroll.
        buildGrid()
        scrollToNow()
    }

    /**
     * Adds rows without a rebuild: indices continue from the current size, so focus listeners,
     * programViews keys and container child positions stay equal. The time window and header are
     * not recomputed.
     */
    fun appendChannels(newChannels: List<Channel>, newEpgData: Map<Int, List<EpgListing>>) {
        // An empty batch returns before isLoadingMore is cleared.
        if (newChannels.isEmpty()) return
        val startIndex = channels.size
        this.channels = channels + newChannels
        this.epgData = epgData + newEpgData

        // Build views only for the appended channels
        newChannels.forEachIndexed { index, channel ->
            val actualIndex = startIndex + index
            val channelView = createChannelView(channel, actualIndex)
            channelContainer.addView(channelView)

            val programRow = createProgramRow(channel, actualIndex)
            programContainer.addView(programRow)
        }

        isLoadingMore = false
    }

    fun applyTheme(theme: ThemeColors, transparent: Boolean = false) {
        useTransparentBg = transparent

        // Transparent mode swaps theme backgrounds for fixed translucent values; text and now-line
        // colours still come from the theme in both modes.
        if (transparent) {
            // In transparent mode (video through), programme cells are see-through
            bgColor = Color.TRANSPARENT
            channelBgColor = 0x90081428.toInt()
            timeHeaderBgColor = 0xE0081830.toInt()
            programBgColor = 0x70081830
            programSelectedColor = 0xB0203860.toInt()
            dividerColor = 0x20FFFFFF
        } else {
            bgColor = theme.backgroundColor
            channelBgColor = theme.brandColorDark
            timeHeaderBgColor = theme.brandColor
            programBgColor = theme.cardBackground
            programSelectedColor = theme.accentColor
            dividerColor = 0xFF2A2A3E.toInt()
        }
        textColor = theme.textPrimary
        textSecondaryColor = theme.textSecondary
        nowLineColor = theme.accentColor

        // Apply to all containers
        this.setBackgroundColor(bgColor)
        // isInitialized guards allow the call even before setupViews has built the containers.
        if (::channelContainer.isInitialized) {
            channelContainer.setBackgroundColor(channelBgColor)
        }
        if (::timeHeaderContainer.isInitialized) {
            timeHeaderContainer.setBackgroundColor(timeHeaderBgColor)
        }
        if (::programContainer.isInitialized) {
            programContainer.setBackgroundColor(bgColor)
        }

        // Update corner cover (5th child: channelScroll, timeHeader, programScroll, nowLine, cornerCover)
        if (childCount > 4) {
            getChildAt(4)?.setBackgroundColor(channelBgColor)
        }

        // Rebuild grid with new colors if data exists
        if (channels.isNotEmpty()) {
            buildGrid()
        }
    }

    /**
     * Clears and repopulates everything, including programViews, so a held selection index refers
     * to the new views afterwards.
     */
    private fun buildGrid() {
        channelContainer.removeAllViews()
        timeHeaderContainer.removeAllViews()
        programContainer.removeAllViews()
        programViews.clear()

        // Build time header
        buildTimeHeader()

        // Build channel column and program rows
        channels.forEachIndexed { index, channel ->
            // Channel view
            val channelView = createChannelView(channel, index)
            // Channel view and programme row are added at the same index, the invariant the D-pad
            // code and the watch-button lookup rely on.
            channelContainer.addView(channelView)

            // Program row
            val programRow = createProgramRow(channel, index)
            programContainer.addView(programRow)
        }
    }

    /**
     * One label per half hour from startTime; each is pixelsPerMinute * 30 wide, the scale the
     * grid uses, so labels line up with cell edges.
     */
    private fun buildTimeHeader() {
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var currentTime = startTime

        while (currentTime < endTime) {
            val timeView = TextView(context).apply {
                // Timestamps are seconds, hence the factor of 1000; the label uses the device's
                // default time zone.
                text = dateFormat.format(Date(currentTime * 1000))
                setTextColor(textColor)
                textSize = 14f
                setPadding(getDp(8), 0, getDp(8), 0)
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    pixelsPerMinute * 30, // 30 minute intervals
                    timeHeaderHeight
                )
            }
            timeHeaderContainer.addView(timeView)
            currentTime += 30 * 60 // 30 minutes
        }
    }

    private fun createChannelView(channel: Channel, index: Int): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // The box is 4dp smaller with 2dp margins on each side, so its outer footprint is
            // channelColumnWidth by rowHeight and matches the programme row beside it.
            layoutParams = LinearLayout.LayoutParams(
                channelColumnWidth - getDp(4),
                rowHeight - getDp(4)
            ).apply {
                setMargins(getDp(2), getDp(2), getDp(2), getDp(2))
            }
            setPadding(getDp(8), getDp(4), getDp(8), getDp(4))
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            isFocusableInTouchMode = true

            // No selection by default — channels get selection only when D-pad focused
            if (useTransparentBg) {
                // In transparent mode unfocused channel rows get the programme glass drawable;
                // updateChannelVisualState later swaps in the channel focus drawables.
                background = createGlassDrawable(programBgColor, false)
            } else {
                setBackgroundColor(channelBgColor)
            }
        }

        val isFav = favouriteIds.contains(channel.streamId)
        val favStar = TextView(container.context).apply {
            // updateChannelVisualState skips any TextView whose text is exactly this star, so
            // changing the glyph would let selection recolour it.
            text = "★"
            textSize = 14f
            setTextColor(if (isFav) 0xFFFFD700.toInt() else 0x40FFFFFF)
            // Non-favourites hide the star entirely, so the dim colour is never visible.
            visibility = if (isFav) TextView.VISIBLE else TextView.GONE
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { marginEnd = getDp(4) }
        }
        container.addView(favStar)

        val logoView = ImageView(container.context).apply {
            layoutParams = LinearLayout.LayoutParams(getDp(44), getDp(44))
            scaleType = ImageView.ScaleType.CENTER_CROP
            setBackgroundColor(0x40000000)
        }

        // Without an icon URL the logo keeps its translucent background and no image request is
        // made.
        if (!channel.streamIcon.isNullOrEmpty()) {
            Glide.with(container.context)
                .load(channel.streamIcon)
                .centerCrop()
                .placeholder(android.R.color.darker_gray)
                .error(android.R.color.darker_gray)
                .into(logoView)
        }
        container.addView(logoView)

        val nameView = TextView(container.context).apply {
            text = channel.name
            setTextColor(textColor)
            textSize = 11f
            maxLines = 2
            setPadding(getDp(8), 0, 0, 0)
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        }
        container.addView(nameView)

        // Watch button - visible only when channel is previewing in background
        val watchBtn = TextView(container.context).apply {
            text = "▶"
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 16f
            gravity = Gravity.CENTER
            setBackgroundColor(0xFF1A73E8.toInt())
            setPadding(getDp(12), getDp(4), getDp(12), getDp(4))
            // Visible only for the previewing channel; a stored -1 hides every button.
            visibility = if (channel.streamId == currentPreviewChannelId && currentPreviewChannelId != -1) View.VISIBLE else View.GONE
            // updateWatchButtons finds the button again by this tag, so the format must stay in
            // step with that lookup.
            tag = "watch_btn_${channel.streamId}"
            // Reports the channel's current listing, which is null when no listing covers the
            // present time.
            setOnClickListener { notifyChannelProgramClicked(channel) }
        }
        container.addView(watchBtn)

        // The index is captured per view, so appended channels must be given their absolute index.
        container.setOnClickListener { selectChannelAt(index, channel) }
        // Returning true consumes the long press so no click follows it.
        container.setOnLongClickListener { handleChannelLongPress(channel); true }

        // Single consolidated focus change listener
        container.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Clear previous channel's selection
                val oldIndex = selectedChannelIndex
                // Losing focus does nothing; the old row is cleared here when the next row gains
                // focus, or by the key handler and clearChannelSelection.
                selectedChannelIndex = index
                channelColumnHasFocus = true

                // Clear old channel's visual state if different and valid
                if (oldIndex != index && oldIndex >= 0 && oldIndex < channelContainer.childCount) {
                    val oldChannelView = channelContainer.getChildAt(oldIndex) as? LinearLayout
                    oldChannelView?.let { oldView ->
                        updateChannelVisualState(oldView, false)
                    }
                }

                // Apply selection to current channel
                updateChannelVisualState(container, true)

                // Update program selection when switching channels
                val program = getCurrentProgram(channel)
                // Gaining focus on a channel reports its current listing, possibly null, as the
                // selection.
                onProgramSelected?.invoke(channel, program)
            }
        }

        return container
    }

    /**
     * Public hooks letting the host trigger the same actions as a long click or the watch button.
     */
    fun handleChannelLongPress(channel: Channel) {
        onChannelLongPressed?.invoke(channel)
    }

    fun notifyChannelProgramClicked(channel: Channel) {
        onProgramClicked?.invoke(channel, getCurrentProgram(channel))
    }

    /**
     * Used by a channel click: moves the selection to this row, repaints it without moving focus,
     * then reports its current listing as clicked.
     */
    fun selectChannelAt(index: Int, channel: Channel) {
        // Also update selection state for OK/play-pause
        selectedChannelIndex = index
        channelColumnHasFocus = true
        selectedProgramIndex = 0
        updateSelection()
        // Report the channel's current program as clicked
        val program = getCurrentProgram(channel)
        onProgramClicked?.invoke(channel, program)
    }

    private fun updateChannelVisualState(channelView: LinearLayout, isSelected: Boolean) {
        if (useTransparentBg) {
            // Transparent mode uses the prebuilt channel drawables; otherwise plain colours, with
            // programSelectedColor for the selected row.
            channelView.background = if (isSelected) cachedChannelSelectedDrawable else cachedChannelNormalDrawable
        } else {
            channelView.setBackgroundColor(if (isSelected) programSelectedColor else channelBgColor)
        }
        var labelColor = textColor
        if (isSelected && useTransparentBg) {
            // The selected glass fill is white, so labels switch to a dark colour to stay
            // readable.
            labelColor = 0xFF0A2540.toInt()
        }
        // The favourite star keeps its own colour
        for (i in 0 until channelView.childCount) {
            val child = channelView.getChildAt(i)
            if (child is TextView && child.text != "★") {
                child.setTextColor(labelColor)
            }
        }
    }

    private fun createProgramRow(channel: Channel, channelIndex: Int): LinearLayout {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                rowHeight
            )
            setBackgroundColor(bgColor)
        }

        // A fresh list for this index, filled in on-screen order with gaps included, so
        // selectedProgramIndex counts cells left to right.
        programViews[channelIndex] = mutableListOf()

        val listings = epgData[channel.streamId] ?: emptyList()

        // Filter programs that intersect with current time range
        var visiblePrograms: List<EpgListing> = emptyList()
        if (listings.isNotEmpty()) {
            // A listing is kept if it overlaps the window at all. A missing stop counts as 0 and
            // drops the listing; a missing start counts as 0 and passes the start test.
            visiblePrograms = listings.filter { listing ->
                (listing.stopTimestamp ?: 0L) > startTime && (listing.startTimestamp ?: 0L) < endTime
            }.sortedBy { it.startTimestamp }
        }

        // No programs in our time window - fall back to hourly placeholder listings
        if (visiblePrograms.isEmpty()) {
            // Placeholders are one hour each from startTime, so a six-hour window gets six cells.
            visiblePrograms = generatePlaceholderListings(channel.streamId)
                .filter { (it.stopTimestamp ?: 0L) > startTime && (it.startTimestamp ?: 0L) < endTime }
                .sortedBy { it.startTimestamp }
        }

        var currentTime = startTime
        for (listing in visiblePrograms) {
            // Missing timestamps are taken as the window edges.
            val listingStart = listing.startTimestamp ?: startTime
            val listingEnd = listing.stopTimestamp ?: endTime

            // Clamp to our visible time range
            // An overlapping listing starts where the previous cell ends, keeping the row in line
            // with the time header.
            val clampedStart = maxOf(listingStart, currentTime)
            val clampedEnd = minOf(listingEnd, endTime)

            // Add empty slot for gap before this program
            if (clampedStart > currentTime) {
                // Whole minutes: integer division drops leftover seconds, so a 90-second gap
                // becomes one minute.
                val gapMinutes = ((clampedStart - currentTime) / 60).toInt()
                val emptySlot = createEmptySlot(gapMinutes)
                row.addView(emptySlot)
                programViews[channelIndex]?.add(emptySlot)
            }

            // Add the program cell
            val durationMinutes = ((clampedEnd - clampedStart) / 60).toInt().coerceAtLeast(0)
            // Clipped means the listing began before the window, which makes createProgramView
            // move its text toward the present time.
            val isClipped = listingStart < startTime
            val programView = createProgramView(listing, durationMinutes, channelIndex, isClipped)
            row.addView(programView)
            programViews[channelIndex]?.add(programView)

            // maxOf keeps currentTime from moving backwards when a listing ends earlier than the
            // previous one.
            currentTime = maxOf(currentTime, clampedEnd)
        }

        // Fill remaining time with empty slot
        if (currentTime < endTime) {
            val gapMinutes = ((endTime - currentTime) / 60).toInt()
            val emptySlot = createEmptySlot(gapMinutes)
            row.addView(emptySlot)
            programViews[channelIndex]?.add(emptySlot)
        }

        // Set minimum width for consistent layout
        row.minimumWidth = ((endTime - startTime) / 60).toInt() * pixelsPerMinute

        return row
    }

    /**
     * Width is the duration in pixels minus 2dp with 1dp side margins, the same footprint rule as
     * programme cells. It is focusable but has no tag, so ENTER on it reports a null listing.
     */
    private fun createEmptySlot(durationMinutes: Int): View {
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                durationMinutes * pixelsPerMinute - getDp(2),
                rowHeight - getDp(4)
            ).apply {
                setMargins(getDp(1), getDp(2), getDp(1), getDp(2))
            }
            setBackgroundColor(dividerColor)
            isFocusable = true
            isFocusableInTouchMode = true
        }
    }

    /**
     * Builds one-hour entries from startTime until endTime; the id string combines streamId and
     * the start second, so each is distinct within a channel.
     */
    private fun generatePlaceholderListings(streamId: Int): List<EpgListing> {
        val listings = mutableListOf<EpgListing>()
        var currentTime = startTime
        while (currentTime < endTime) {
            listings.add(
                EpgListing(
                    null,
                    "placeholder_${streamId}_$currentTime",
                    "No information",
                    null,
                    null,
                    null,
                    null,
                    streamId.toString(),
                    currentTime,
                    currentTime + 3600
                )
            )
            currentTime += 3600
        }
        return listings
    }

    private fun createProgramView(listing: EpgListing, durationMinutes: Int, channelIndex: Int, isClipped: Boolean = false): View {
        val programCell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                durationMinutes * pixelsPerMinute - getDp(2),
                rowHeight - getDp(4)
            ).apply {
                setMargins(getDp(1), getDp(2), getDp(1), getDp(2))
            }
            if (useTransparentBg) {
                background = createGlassDrawable(programBgColor, false)
            } else {
                setBackgroundColor(programBgColor)
            }
            setPadding(
                if (isClipped) {
                    // For a clipped cell the left padding starts the text about 90dp before the
                    // current time, at least 8dp in and ending 80dp short of the cell end. Example
                    // at density 2, now 14:37, start 14:00, 45-minute cell: 37*28-180 = 856, max
                    // with 16 stays 856, min with 1260-160 = 1100 leaves 856 px.
                    val now = System.currentTimeMillis() / 1000
                    val visibleOffset = ((now - startTime) / 60).toInt() * pixelsPerMinute
                    // Computed once when the cell is built, so the offset does not follow the
                    // clock afterwards.
                    minOf(maxOf(visibleOffset - getDp(90), getDp(8)), durationMinutes * pixelsPerMinute - getDp(80))
                } else {
                    getDp(8)
                },
                getDp(4), getDp(8), getDp(4)
            )
            isFocusable = true
            isFocusableInTouchMode = true
        }

        // Title
        val titleView = TextView(programCell.context).apply {
            text = listing.decodedTitle ?: "No Title"
            setTextColor(textColor)
            textSize = 13f
            maxLines = 2
            ellipsize = android.text.TextUtils.TruncateAt.END
        }
        programCell.addView(titleView)

        // Time
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // A missing timestamp prints as an empty string, leaving only the dash and the other time.
        val startTimeStr = listing.startTimestamp?.let { timeFormat.format(Date(it * 1000)) } ?: ""
        val endTimeStr = listing.stopTimestamp?.let { timeFormat.format(Date(it * 1000)) } ?: ""
        val timeView = TextView(programCell.context).apply {
            text = "$startTimeStr - $endTimeStr"
            setTextColor(textSecondaryColor)
            textSize = 10f
        }
        programCell.addView(timeView)

        // Description if available
        val description = listing.decodedDescription
        if (!description.isNullOrBlank()) {
            val descView = TextView(programCell.context).apply {
                text = description
                setTextColor(0x80FFFFFF.toInt())
                textSize = 10f
                maxLines = 4
                ellipsize = android.text.TextUtils.TruncateAt.END
            }
            programCell.addView(descView)
        }

        // Store reference for D-pad navigation
        programCell.tag = listing

        // Click to watch
        programCell.setOnClickListener {
            // The channel is looked up by index at click time, so the row's index must still match
            // channels then.
            notifyProgramClicked(channelIndex, listing)
        }

        // Focus effect
        programCell.onFocusChangeListener = OnFocusChangeListener { view, hasFocus ->
            if (useTransparentBg) {
                // A focused cell gets the selected glass drawable with its white fill, an
                // unfocused one the normal cell drawable.
                view.background = createGlassDrawable(
                    if (hasFocus) programSelectedColor else programBgColor, hasFocus)
            } else {
                view.setBackgroundColor(if (hasFocus) programSelectedColor else programBgColor)
            }
            // Every TextView child is recoloured: dark on the white focused glass, textColor
            // otherwise.
            if (view is LinearLayout) {
                (0 until view.childCount).forEach { i ->
                    (view.getChildAt(i) as? TextView)?.let { tv ->
                        tv.setTextColor(if (hasFocus && useTransparentBg) 0xFF0A2540.toInt() else textColor)
                    }
                }
            }
            if (hasFocus) {
                // getOrNull tolerates an index past the end of channels.
                val channel = channels.getOrNull(channelIndex)
                if (channel != null) {
                    onProgramSelected?.invoke(channel, listing)
                }
            }
        }

        return programCell
    }

    fun notifyProgramClicked(channelIndex: Int, listing: EpgListing) {
        val channel = channels.getOrNull(channelIndex)
        if (channel != null) {
            onProgramClicked?.invoke(channel, listing)
        }
    }

    /**
     * Returns the first listing, in stored order, starting at or before now and stopping after it.
     * A missing start counts as 0, a missing stop as never ending. Placeholders are not in
     * epgData, so a channel without real listings gives null. At 14:37 a 14:00 to 15:00 listing
     * matches; one ending exactly at 14:37 does not.
     */
    private fun getCurrentProgram(channel: Channel): EpgListing? {
        val currentTime = System.currentTimeMillis() / 1000
        val listings = epgData[channel.streamId] ?: return null
        return listings.find {
            val start = it.startTimestamp ?: 0
            val end = it.stopTimestamp ?: Long.MAX_VALUE
            currentTime >= start && currentTime < end
        }
    }

    fun getChannelCount(): Int = channels.size

    /**
     * Focusing this view first, then updateSelection(true) moves focus to the selected channel
     * row, whose focus listener paints it and reports its listing.
     */
    fun focusChannelColumn() {
        // Set visual focus to channel column
        channelColumnHasFocus = true
        
        // Make sure this view has focus
        requestFocus()
        
        // Update visual selection
        updateSelection(true)
    }

    /**
     * Only repaints; selectedChannelIndex and channelColumnHasFocus stay as they are, so the next
     * key press resumes from the same row.
     */
    fun clearChannelSelection() {
        // Ensures no channel appears selected when the cursor isn't there
        if (selectedChannelIndex >= 0 && selectedChannelIndex < channelContainer.childCount) {
            val currentChannelView = channelContainer.getChildAt(selectedChannelIndex) as? LinearLayout
            currentChannelView?.let { channelView ->
                // Clear visual highlight for the previously selected channel
                updateChannelVisualState(channelView, false)
            }
        }
    }

    fun hasData(): Boolean = channels.isNotEmpty()

    /**
     * Returns true for keys it acts on; at grid edges the key goes to super, and DPAD_LEFT in the
     * channel column returns false so the key stays unhandled here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val sound = SoundManager.getInstance(context)
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // The programme index restarts at 0 on every row change, so moving up or down
                // lands on the first cell of the window, or on the channel itself in column mode.
                if (selectedChannelIndex > 0) {
                    sound.playNavigate()
                    // The focus listener sees the new index only, so the old row is cleared here.
                    (channelContainer.getChildAt(selectedChannelIndex) as? LinearLayout)?.let { updateChannelVisualState(it, false) }
                    selectedChannelIndex--
                    selectedProgramIndex = 0
                    // updateSelection(true) focuses the new row's channel view or first cell
                    // depending on channelColumnHasFocus.
                    updateSelection(true)
                    // Smooth scroll to selected channel
                    scrollToSelectedChannel()
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (selectedChannelIndex < channels.size - 1) {
                    sound.playNavigate()
                    (channelContainer.getChildAt(selectedChannelIndex) as? LinearLayout)?.let { updateChannelVisualState(it, false) }
                    selectedChannelIndex++
                    selectedProgramIndex = 0
                    updateSelection(true)
                    // Smooth scroll to selected channel
                    scrollToSelectedChannel()
                    true
                } else {
                    // Try to load more channels if we're near the end
                    if (!isLoadingMore && selectedChannelIndex >= channels.size - 3) {
                        onLoadMoreChannels?.invoke()
                    }
                    super.onKeyDown(keyCode, event)
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (channelColumnHasFocus) {
                    // Already at leftmost channel column — let the caller handle it
                    false
                } else {
                    // Stepping left past the first cell moves the highlight to the channel column
                    // instead of leaving the view.
                    val programs = programViews[selectedChannelIndex]
                    if (programs != null && selectedProgramIndex > 0) {
                        sound.playNavigate()
                        selectedProgramIndex--
                        updateSelection(true)
                        scrollToSelectedProgram()
                        true
                    } else {
                        // Switch to channel column focus
                        sound.playNavigate()
                        channelColumnHasFocus = true
                        updateSelection(true)
                        true
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (channelColumnHasFocus) {
                    // Switch from channel column to first program
                    sound.playNavigate()
                    channelColumnHasFocus = false
                    // Entering the grid always starts at the row's first cell, the one covering
                    // startTime.
                    selectedProgramIndex = 0
                    updateSelection(true)
                    scrollToSelectedProgram()
                    true
                } else {
                    val programs = programViews[selectedChannelIndex]
                    // At the last cell the key is passed to super instead.
                    if (programs != null && selectedProgramIndex < programs.size - 1) {
                        sound.playNavigate()
                        selectedProgramIndex++
                        updateSelection(true)
                        scrollToSelectedProgram()
                        true
                    } else {
                        super.onKeyDown(keyCode, event)
                    }
                }
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                val channel = channels.getOrNull(selectedChannelIndex)
                if (channel != null) {
                    sound.playSelect()
                    // In the column the current listing is sent, which may be null when nothing
                    // covers the present time.
                    if (channelColumnHasFocus) {
                        // Channel column focused — play the current program for this channel
                        val program = getCurrentProgram(channel)
                        onProgramClicked?.invoke(channel, program)
                    } else {
                        // Program grid focused — play the selected program
                        val programs = programViews[selectedChannelIndex]
                        val programView = programs?.getOrNull(selectedProgramIndex)
                        // Empty slots have no tag, so the cast yields null and the callback
                        // receives a null listing.
                        val listing = programView?.tag as? EpgListing
                        onProgramClicked?.invoke(channel, listing)
                    }
                    true
                } else super.onKeyDown(keyCode, event)
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The selected channel row is painted selected only while the column owns the highlight. With
     * requestFocus, focus moves to the channel view or programme cell, whose own listener repaints
     * it and fires onProgramSelected.
     */
    private fun updateSelection(requestFocus: Boolean = false) {
        // Update channel selection
        if (selectedChannelIndex >= 0 && selectedChannelIndex < channelContainer.childCount) {
            val channelView = channelContainer.getChildAt(selectedChannelIndex) as? LinearLayout
            channelView?.let {
                updateChannelVisualState(it, channelColumnHasFocus)
            }
        }

        // Request focus on the appropriate view for visual highlighting
        if (requestFocus) {
            if (channelColumnHasFocus) {
                // Focus on the channel view - only then should it be highlighted
                val channelView = channelContainer.getChildAt(selectedChannelIndex)
                channelView?.requestFocus()
            } else {
                // Focus on the program view
                val programs = programViews[selectedChannelIndex]
                programs?.getOrNull(selectedProgramIndex)?.requestFocus()
            }
        }
    }

    /**
     * Places the selected row a third of the way down. Example: index 10, rowHeight 240 px, height
     * 900 px gives 2400 - 300 = 2100; near the top the result is floored at 0.
     */
    private fun scrollToSelectedChannel() {
        val targetY = selectedChannelIndex * rowHeight - height / 3
        // Both views are scrolled directly rather than relying on the sync listeners.
        channelScrollView.smoothScrollTo(0, maxOf(0, targetY))
        programScrollView.smoothScrollTo(0, maxOf(0, targetY))
    }

    private fun scrollToSelectedProgram() {
        val programs = programViews[selectedChannelIndex]
        if (programs != null && selectedProgramIndex < programs.size) {
            val program = programs[selectedProgramIndex]
            // left is measured within the row, which starts at grid x 0, so it works as a grid
            // scroll offset; the cell ends up 100dp in from the edge.
            val targetX = program.left - getDp(100)
            programHorizontalScroll.smoothScrollTo(maxOf(0, targetX), 0)
            timeHeaderScroll.smoothScrollTo(maxOf(0, targetX), 0)
        }
    }

    /**
     * Example at 28 px per minute, now 14:37: 37*28 = 1036 minus 200 gives 836 px, putting the
     * present about 100dp from the left edge.
     */
    private fun scrollToNow() {
        val now = System.currentTimeMillis() / 1000
        // Skipped when the clock lies outside the window.
        if (now >= startTime && now < endTime) {
            val offsetMinutes = ((now - startTime) / 60).toInt()
            val scrollX = offsetMinutes * pixelsPerMinute - getDp(100)
            // Post to ensure view is laid out first
            programHorizontalScroll.post {
                programHorizontalScroll.smoothScrollTo(maxOf(0, scrollX), 0)
                timeHeaderScroll.smoothScrollTo(maxOf(0, scrollX), 0)
            }
        }
    }

    /**
     * Converts now to grid pixels, subtracts the horizontal scroll and places the line with
     * layout(); it runs on layout and on each horizontal scroll, and nothing here schedules it by
     * time, so it moves only then or when the host calls it.
     */
    fun updateNowLine() {
        val now = System.currentTimeMillis() / 1000
        // Unlike scrollToNow, this bound includes endTime itself.
        if (now >= startTime && now <= endTime) {
            nowLineView.visibility = View.VISIBLE
            val offsetMinutes = ((now - startTime) / 60).toInt()
            // Example at density 2: the column is 320 px; at 14:37 the offset is 1036 px, so with
            // scrollX 836 the line sits at x 520.
            val xPosition = channelColumnWidth + offsetMinutes * pixelsPerMinute -
                    programHorizontalScroll.scrollX
            nowLineView.layout(
                xPosition, timeHeaderHeight,
                xPosition + getDp(2), height
            )
        } else {
            nowLineView.visibility = View.GONE
        }
    }

    /**
     * super.onLayout first places every child the FrameLayout way; the calls after it overwrite
     * the corner, column, header and grid bounds, and updateNowLine runs last so the line does not
     * keep the full-size bounds super gave it.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // These locals shadow the view's width and height properties for the rest of the method.
        val width = right - left
        val height = bottom - top

        // Layout corner cover
        getChildAt(4)?.layout(0, 0, channelColumnWidth, timeHeaderHeight)

        // Layout channel column
        channelScrollView.layout(0, timeHeaderHeight, channelColumnWidth, height)

        // Layout time header
        timeHeaderScroll.layout(channelColumnWidth, 0, width, timeHeaderHeight)

        // Layout program grid
        programScrollView.layout(channelColumnWidth, timeHeaderHeight, width, height)

        // Update now line
        updateNowLine()
    }

    /**
     * Truncates, so at density 1.5 getDp(1) is 1 and getDp(14) is 21; sums of separate getDp calls
     * can differ from one call on the total.
     */
    private fun getDp(dp: Int): Int = (dp * context.resources.displayMetrics.density).toInt()

    /**
     * Stores the set without repainting; stars change on the next buildGrid or for channels added
     * by appendChannels.
     */
    fun updateFavouriteIds(ids: Set<Int>) {
        favouriteIds = ids
    }

    /**
     * Stores the set and rebuilds the whole grid when data exists, so stars update at once.
     */
    fun setFavourites(ids: Set<Int>) {
        favouriteIds = ids
        if (channels.isNotEmpty()) buildGrid()
    }

    /**
     * Shows the watch button only on the matching channel; passing -1 hides all of them.
     */
    fun setPreviewChannel(channelId: Int) {
        currentPreviewChannelId = channelId
        updateWatchButtons()
    }

    /**
     * Relies on channel view i sitting at child i of channelContainer, then finds the button by
     * its tag.
     */
    private fun updateWatchButtons() {
        channels.forEachIndexed { index, channel ->
            val channelView = channelContainer.getChildAt(index)
            val watchBtn = channelView?.let {
                channelView.findViewWithTag<View>("watch_btn_${channel.streamId}")
            }
            val isPreviewing = channel.streamId == currentPreviewChannelId && currentPreviewChannelId != -1
            watchBtn?.visibility = if (isPreviewing) VISIBLE else GONE
        }
    }

    /**
     * Called by the host before it starts fetching, so DPAD_DOWN at the end does not request
     * again.
     */
    fun setLoadingMore(loading: Boolean) {
        isLoadingMore = loading
    }
}
