/*
 * Shows a mixed list of Channel, Movie and Series objects in one RecyclerView, using a layout the
 * caller picks. Program guide listings are kept apart from the items, keyed by stream id.
 * updateChannelEpg changes one entry and rebinds only the matching channel row, while setEpgData
 * and clear rebind everything. Each bind chooses the text, rating row and icon from the item's
 * runtime type and sends the item to onItemClick when tapped. Focus shows a border and scales the
 * card to 1.05.
 */
package com.welmetro.media.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.welmetro.media.R
import com.welmetro.media.model.Channel
import com.welmetro.media.model.EpgListing
import com.welmetro.media.model.Movie
import com.welmetro.media.model.Series

class ChannelAdapter(
    private val layoutId: Int = R.layout.item_channel,
    val onItemClick: (Any) -> Unit
) : RecyclerView.Adapter<ChannelAdapter.ViewHolder>() {

    private val items = mutableListOf<Any>()
    /**
     * Values may be null to record a stream with no current listing; a null value and a missing
     * key both display "Live".
     */
    private var epgData: Map<Int, EpgListing?> = mapOf()

    fun setItems(newItems: List<Any>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        epgData = mapOf()
        notifyDataSetChanged()
    }

    fun setEpgData(data: Map<Int, EpgListing>) {
        epgData = data
        notifyDataSetChanged()
    }

    fun updateChannelEpg(streamId: Int, listing: EpgListing?) {
        // toMutableMap builds a new map, so the map passed to setEpgData is never modified here.
        epgData = epgData.toMutableMap().apply { put(streamId, listing) }
        // Only the first Channel with this stream id is redrawn. If no row matches, the map is
        // still updated and used at the next full rebind.
        val index = items.indexOfFirst { (it as? Channel)?.streamId == streamId }
        if (index >= 0) notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Only Channel rows look up guide data; movies and series get null.
        val listing = if (item is Channel) epgData[item.streamId] else null
        holder.bind(item, listing)
        
        // The item is captured at bind time; it is correct because every data change here goes
        // through notify calls that rebind.
        holder.itemView.setOnClickListener { onItemClick(item) }

        // Either view may be missing from the chosen layout, hence the safe calls below.
        val focusBorder = holder.itemView.findViewById<View>(R.id.focus_border)
        val cardContainer = holder.itemView.findViewById<View>(R.id.card_container)
        
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            // Update focus border
            focusBorder?.visibility = if (hasFocus) View.VISIBLE else View.GONE
            focusBorder?.setBackgroundResource(R.drawable.card_focus_border)

            // Update scaling
            val scale = if (hasFocus) 1.05f else 1.0f
            // If the layout has no card_container, animator is null and the whole row is scaled
            // instead.
            val animator = cardContainer?.animate()?.scaleX(scale)?.scaleY(scale)?.setDuration(150)
            if (animator != null) {
                animator.start()
            } else {
                // Fallback to itemView if cardContainer is not found
                holder.itemView.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_channel_name)
        private val tvInfo: TextView = itemView.findViewById(R.id.tv_channel_info)
        private val ivIcon: ImageView = itemView.findViewById(R.id.iv_icon)
        private val ivStar: ImageView? = itemView.findViewById(R.id.iv_star)
        /**
         * The rating row is taken to be the star's parent, so it is null whenever the layout has
         * no star.
         */
        private val ratingRow: View? = ivStar?.parent as? View

        private fun loadImage(url: String?) {
            // Only strings containing "http" are loaded; anything else gets the grey placeholder.
            if (!url.isNullOrEmpty() && url.contains("http")) {
                Glide.with(itemView.context)
                    .load(url)
                    .centerInside()
                    .placeholder(android.R.color.darker_gray)
                    .error(android.R.color.darker_gray)
                    .into(ivIcon)
            } else {
                // A pending load for the row's previous item would paint over the placeholder.
                Glide.with(itemView.context).clear(ivIcon)
                ivIcon.setImageResource(android.R.color.darker_gray)
            }
        }

        fun bind(item: Any, epgListing: EpgListing? = null) {
            when (item) {
                is Channel -> {
                    tvName.text = item.name
                    tvInfo.text = epgListing?.decodedTitle ?: "Live"
                    ratingRow?.visibility = View.VISIBLE
                    // Channels show the guide title in the info line but never the star.
                    ivStar?.visibility = View.GONE
                    loadImage(item.streamIcon)
                }
                is Movie -> {
                    tvName.text = item.name
                    val rating = item.rating
                    // A rating that is empty, "0" or "0.0" hides the whole row; "7.5" shows both
                    // the text and the star.
                    if (rating.isNullOrEmpty() || rating == "0" || rating == "0.0") {
                        ratingRow?.visibility = View.GONE
                    } else {
                        tvInfo.text = rating
                        ratingRow?.visibility = View.VISIBLE
                        ivStar?.visibility = View.VISIBLE
                    }
                    loadImage(item.streamIcon)
                }
                is Series -> {
                    tvName.text = item.name
                    val rating = item.rating
                    if (rating.isNullOrEmpty() || rating == "0" || rating == "0.0") {
                        ratingRow?.visibility = View.GONE
                    } else {
                        tvInfo.text = rating
                        ratingRow?.visibility = View.VISIBLE
                        ivStar?.visibility = View.VISIBLE
                    }
                    // Series take their image from cover, not streamIcon.
                    loadImage(item.cover)
                }
            }
        }
    }
}
