/*
 * Shows saved user profiles as focusable cards, optionally followed by an Add Profile card, all
 * built from one layout. setProfiles swaps the list and decides whether the add card appears.
 * getItemCount and getItemViewType then treat the position after the last profile as the add card,
 * and onBindViewHolder picks the bind path by holder type. Profile taps and long presses go to the
 * callbacks with that profile, and a tap on the add card goes to onAddProfileClick.
 */
package com.welmetro.media.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welmetro.media.R
import com.welmetro.media.model.UserProfile

class ProfileAdapter(
    val onProfileClick: (UserProfile) -> Unit,
    val onProfileLongClick: (UserProfile) -> Unit,
    private val onAddProfileClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var profiles = listOf<UserProfile>()
    /**
     * Starts true, so before any profiles are set the list holds just the add card.
     */
    private var showAddButton = true

    // Pre-assigned color for each avatar index
    private val avatarColors = intArrayOf(
        0xFF4CAF50.toInt(), // green
        0xFF2196F3.toInt(), // blue
        0xFFFF9800.toInt(), // orange
        0xFF9C27B0.toInt(), // purple
        0xFFE91E63.toInt(), // pink
        0xFF00BCD4.toInt()  // teal
    )

    fun setProfiles(profiles: List<UserProfile>, showAdd: Boolean = true) {
        // Keeps the passed list as it is, without copying it.
        this.profiles = profiles
        // Hides the add card at five or more profiles, whatever showAdd says: 4 profiles give 5
        // items with the add card at position 4, while 5 profiles give 5 items and no add card.
        this.showAddButton = showAdd && profiles.size < 5
        notifyDataSetChanged()
    }

    override fun getItemCount() = profiles.size + if (showAddButton) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Positions past the profiles can only be the add card, because getItemCount allows at
        // most one extra item.
        return if (position < profiles.size) VIEW_TYPE_PROFILE else VIEW_TYPE_ADD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Both branches inflate the same layout, and the holder type decides how it is filled.
        // RecyclerView reuses holders only within a view type, so the server line the add card
        // hides never turns up on a profile card.
        return if (viewType == VIEW_TYPE_PROFILE) {
            val view = inflater.inflate(R.layout.item_profile_card, parent, false)
            ProfileViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_profile_card, parent, false)
            AddProfileViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfileViewHolder) {
            val profile = profiles[position]
            // Wraps indices past the palette, so colorIndex 7 uses 7 % 6 = 1, the second color.
            val avatarColor = avatarColors[profile.colorIndex % avatarColors.size]
            holder.bind(profile, avatarColor)

            holder.itemView.setOnClickListener { onProfileClick(profile) }
            // Returning true marks the long press as handled, so it is not also treated as a
            // click.
            holder.itemView.setOnLongClickListener { onProfileLongClick(profile); true }
        } else if (holder is AddProfileViewHolder) {
            holder.bind()
            holder.itemView.setOnClickListener { onAddProfileClick() }
        }
    }

    /**
     * Card for a saved profile; scales up while focused.
     */
    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvInitial: TextView = itemView.findViewById(R.id.tv_profile_initial)
        private val tvName: TextView = itemView.findViewById(R.id.tv_profile_name)
        private val tvServer: TextView = itemView.findViewById(R.id.tv_profile_server)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_profile_avatar)

        /**
         * Binds a UserProfile to this card.
         */
        fun bind(profile: UserProfile, avatarColor: Int) {
            tvInitial.text = profile.initials
            tvName.text = profile.name
            tvServer.text = profile.serverDisplay
            ivAvatar.setBackgroundColor(avatarColor)
            ivAvatar.visibility = View.VISIBLE

            // Set on each bind, replacing any earlier listener; while focused the card grows to
            // 110% and its elevation rises from 2 to 8.
            itemView.isFocusable = true
            itemView.isFocusableInTouchMode = true
            itemView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                itemView.scaleX = if (hasFocus) 1.1f else 1.0f
                itemView.scaleY = if (hasFocus) 1.1f else 1.0f
                itemView.elevation = if (hasFocus) 8f else 2f
            }
        }
    }

    /**
     * Visual representation for the special "Add Profile" card.
     */
    inner class AddProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvInitial: TextView = itemView.findViewById(R.id.tv_profile_initial)
        private val tvName: TextView = itemView.findViewById(R.id.tv_profile_name)
        private val tvServer: TextView = itemView.findViewById(R.id.tv_profile_server)
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_profile_avatar)

        /**
         * Binds the special "Add Profile" appearance.
         */
        fun bind() {
            tvInitial.text = "+"
            tvName.text = "Add Profile"
            tvServer.text = ""
            tvServer.visibility = View.GONE
            ivAvatar.setBackgroundColor(0xFF424242.toInt())
            ivAvatar.visibility = View.VISIBLE

            // Matches the profile card's focus behaviour, so the add card scales and lifts the
            // same way.
            itemView.isFocusable = true
            itemView.isFocusableInTouchMode = true
            itemView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                itemView.scaleX = if (hasFocus) 1.1f else 1.0f
                itemView.scaleY = if (hasFocus) 1.1f else 1.0f
                itemView.elevation = if (hasFocus) 8f else 2f
            }
        }
    }

    companion object {
        /**
         * Only compared against each other in getItemViewType and onCreateViewHolder, so the
         * values just need to differ.
         */
        private const val VIEW_TYPE_PROFILE = 0
        private const val VIEW_TYPE_ADD = 1
    }
}
