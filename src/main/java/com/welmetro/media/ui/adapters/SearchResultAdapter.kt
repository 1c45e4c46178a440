/*
 * Shows search results in a RecyclerView list, one row layout for every kind of result.
 * ListAdapter compares each new list with the old one through DiffCallback and rebinds only the
 * rows that changed. ViewHolder.bind picks the badge, subtitle and extra line from the result's
 * subtype, then loads the thumbnail with Glide. onBindViewHolder attaches a click listener that
 * hands the bound result to onResultClick.
 */
package com.welmetro.media.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welmetro.media.R
import com.welmetro.media.search.SearchResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * onResultClick receives the exact SearchResult object bound to the clicked row.
 */
class SearchResultAdapter(
    val onResultClick: (SearchResult) -> Unit
) : ListAdapter<SearchResult, SearchResultAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Created once per adapter and shared by every holder; formats 24-hour hours and minutes in
     * the device's default time zone.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    class DiffCallback : DiffUtil.ItemCallback<SearchResult>() {
        // Rows with the same id count as the same item, so DiffUtil can move or update them
        // instead of removing and re-adding them.
        override fun areItemsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean = oldItem.id == newItem.id
        // Uses equals, so a result whose id is unchanged but whose other fields differ is rebound.
        override fun areContentsTheSame(oldItem: SearchResult, newItem: SearchResult): Boolean = oldItem == newItem
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivThumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        private val tvTypeBadge: TextView = itemView.findViewById(R.id.tvTypeBadge)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvSubtitle: TextView = itemView.findViewById(R.id.tvSubtitle)
        private val tvExtraInfo: TextView = itemView.findViewById(R.id.tvExtraInfo)

        /**
         * Holders are recycled, so each branch sets the visibility of the subtitle and extra line
         * itself; otherwise a row would keep the visibility left by the item it showed before.
         */
        fun bind(result: SearchResult) {
            tvTitle.text = result.title
            // Set content based on type
            when (result) {
                is SearchResult.ChannelResult -> {
                    tvTypeBadge.text = "CHANNEL"
                    tvTypeBadge.setBackgroundColor(android.graphics.Color.parseColor("#DD1A73E8"))
                    tvSubtitle.text = "Live TV"
                    tvSubtitle.visibility = View.VISIBLE
                    tvExtraInfo.visibility = View.GONE
                }
                is SearchResult.VodResult -> {
                    tvTypeBadge.text = "MOVIE"
                    tvTypeBadge.setBackgroundColor(android.graphics.Color.parseColor("#DDE94560"))
                    tvSubtitle.text = result.subtitle ?: "Movie"
                    tvSubtitle.visibility = View.VISIBLE
                    tvExtraInfo.visibility = View.GONE
                }
                is SearchResult.SeriesResult -> {
                    tvTypeBadge.text = "SERIES"
                    tvTypeBadge.setBackgroundColor(android.graphics.Color.parseColor("#DD9C27B0"))
                    tvSubtitle.text = result.subtitle ?: "Series"
                    tvSubtitle.visibility = View.VISIBLE
                    tvExtraInfo.visibility = View.GONE
                }
                is SearchResult.EpgResult -> {
                    tvTypeBadge.text = "GUIDE"
                    tvTypeBadge.setBackgroundColor(android.graphics.Color.parseColor("#DDFF9800"))
                    tvSubtitle.text = result.channel.name
                    tvSubtitle.visibility = View.VISIBLE
                    // Timestamps are in seconds and Date needs milliseconds, so a start of 3600
                    // becomes Date(3600000). A null timestamp gives an empty string.
                    val start = result.program.startTimestamp?.let { timeFormat.format(Date(it * 1000)) } ?: ""
                    val end = result.program.stopTimestamp?.let { timeFormat.format(Date(it * 1000)) } ?: ""
                    // The range depends only on the start time. With a start but no stop it reads
                    // "20:00 - ".
                    val timeRange = if (start.isNotEmpty()) "$start - $end" else ""
                    // Only the first 80 characters of the description are kept.
                    val desc = result.program.decodedDescription?.take(80) ?: ""
                    // Both parts give "20:00 - 21:00 • text". Only one part gives that part alone.
                    // Neither part gives an empty string, which hides the line below.
                    val extraText = if (timeRange.isNotEmpty()) {
                        if (desc.isNotEmpty()) "$timeRange • $desc" else timeRange
                    } else {
                        desc
                    }
                    if (extraText.isNotEmpty()) {
                        tvExtraInfo.text = extraText
                        tvExtraInfo.visibility = View.VISIBLE
                    } else {
                        tvExtraInfo.visibility = View.GONE
                    }
                }
                is SearchResult.CategoryResult -> {
                    // The badge shows at most four uppercase letters, so a displayName of "Movies"
                    // shows as "MOVI".
                    tvTypeBadge.text = result.type.displayName.uppercase().take(4)
                    tvTypeBadge.setBackgroundColor(android.graphics.Color.parseColor("#DD607D8B"))
                    tvSubtitle.text = result.subtitle ?: ""
                    // The subtitle is hidden when it is null or empty, rather than showing a blank
                    // line.
                    tvSubtitle.visibility = if (result.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvExtraInfo.visibility = View.GONE
                }
                is SearchResult.HeaderResult -> {
                    tvTypeBadge.text = ""
                    tvSubtitle.visibility = View.GONE
                    tvExtraInfo.visibility = View.GONE
                }
            }

            // Load thumbnail image using Glide
            val imageUrl = result.imageUrl
            if (!imageUrl.isNullOrEmpty()) {
                // The brand color shows while the image loads and stays if the load fails.
                Glide.with(itemView.context)
                    .load(result.imageUrl)
                    .centerCrop()
                    .placeholder(R.color.brand_color_dark)
                    .error(R.color.brand_color_dark)
                    .into(ivThumbnail)
            } else {
                // A null or empty URL cancels the row's pending load and shows the same color as
                // the placeholder.
                Glide.with(itemView.context).clear(ivThumbnail)
                ivThumbnail.setImageResource(R.color.brand_color_dark)
            }

            // Allow focus in both touch and non-touch mode
            itemView.isFocusable = true
            // These flags are set again on every bind, so a recycled view can always take focus.
            itemView.isFocusableInTouchMode = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_result, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listener is replaced on every bind, so it holds the current item and not the one
        // from the holder's previous use.
        holder.itemView.setOnClickListener { onResultClick(item) }
    }
}
