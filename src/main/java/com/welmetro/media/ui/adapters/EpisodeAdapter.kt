/*
 * Shows episodes as cards with number, title, duration and thumbnail, and sends taps to
 * onEpisodeClick. setEpisodes replaces the whole list in episode-number order and redraws every
 * card. onBindViewHolder hands each episode to ViewHolder.bind and attaches a click listener that
 * captures that same episode.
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
import com.welmetro.media.model.Episode

class EpisodeAdapter(
    val onEpisodeClick: (Episode) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    /**
     * Kept sorted by episodeNum, and only setEpisodes changes it, so positions match what the
     * adapter last announced.
     */
    private val episodes = mutableListOf<Episode>()

    /**
     * Holds references to the views for each card.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvEpisodeNum: TextView = itemView.findViewById(R.id.tv_episode_num)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_episode_title)
        private val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        private val ivThumb: ImageView = itemView.findViewById(R.id.iv_thumb)

        fun bind(episode: Episode) {
            tvEpisodeNum.text = "E${episode.episodeNum}"
            // Falls back to the number when the title is null, so an untitled episode 3 reads
            // "Episode 3".
            tvTitle.text = episode.title ?: "Episode ${episode.episodeNum}"
            val duration = episode.info?.duration
            // Assigns an empty string instead of skipping, so a recycled card drops the previous
            // episode's duration.
            tvDuration.text = duration ?: ""

            val thumbUrl = episode.info?.movieImage
            if (!thumbUrl.isNullOrEmpty()) {
                Glide.with(itemView.context).load(thumbUrl).centerCrop().into(ivThumb)
            } else {
                // Resets the image so a recycled card doesn't keep the previous episode's
                // thumbnail, and cancels its pending load.
                Glide.with(itemView.context).clear(ivThumb)
                ivThumb.setImageResource(android.R.color.darker_gray)
            }
        }
    }

    fun setEpisodes(newEpisodes: List<Episode>) {
        episodes.clear()
        // sortedBy builds a new list, so the caller's list keeps its order; episodes 3, 1, 2 show
        // as 1, 2, 3.
        episodes.addAll(newEpisodes.sortedBy { it.episodeNum })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]
        holder.bind(episode)
        holder.itemView.setOnClickListener { onEpisodeClick(episode) }
    }

    override fun getItemCount() = episodes.size
}
