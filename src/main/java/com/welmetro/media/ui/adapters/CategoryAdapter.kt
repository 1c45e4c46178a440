/*
 * Lists categories in a RecyclerView while tracking one selected row and one focused row, for
 * touch and D-pad use. setCategories replaces the data and clears both positions. A click goes
 * through setSelectedPosition and then onCategoryClick. The focus listener plays a navigation
 * sound only when focus reaches a different row, paints the indicator in a fixed focus color, and
 * on focus loss either hides it or restores the theme color for the selected row. applyTheme reads
 * the saved theme and rebinds every row, so rows already on screen pick up the new background and
 * indicator color.
 */
package com.welmetro.media.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.welmetro.media.R
import com.welmetro.media.model.Category
import com.welmetro.media.util.SettingsManager
import com.welmetro.media.util.SoundManager

import java.util.Locale

class CategoryAdapter(
    val onCategoryClick: (Category) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    val categories = mutableListOf<Category>()
    /**
     * -1 means no row is selected, so no row matches it in onBindViewHolder.
     */
    internal var selectedPosition: Int = -1
    /**
     * Remembers the last focused row so the navigate sound plays only when focus changes rows. It
     * is also set by setSelectedPosition, so the clicked row gaining focus afterwards stays
     * silent.
     */
    private var focusedPosition: Int = -1
    private var itemSelectorDrawable: Int = R.drawable.item_selectable_bg
    /**
     * Until applyTheme runs, -1 is used directly as an ARGB color int, which is opaque white.
     */
    private var indicatorColor: Int = -1

    fun applyTheme(context: Context) {
        val settings = SettingsManager.getInstance(context)
        itemSelectorDrawable = when (settings.theme) {
            "sky" -> R.drawable.sky_item_selector
            "netflix" -> R.drawable.netflix_item_selector
            "virgin" -> R.drawable.virgin_item_selector
            else -> R.drawable.item_selectable_bg
        }
        // Only the "sky" theme uses a white indicator; every other theme, unknown ones included,
        // uses the accent color.
        indicatorColor = if (settings.theme == "sky") Color.WHITE 
                        else ContextCompat.getColor(context, R.color.accent_color)
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int = selectedPosition

    fun setCategories(newCategories: List<Category>) {
        categories.clear()
        categories.addAll(newCategories)
        selectedPosition = -1
        focusedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Rebinds only the old and new rows, so moving from 2 to 5 redraws just rows 2 and 5. Passing
     * a negative value clears the selection and notifies only the old row.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        focusedPosition = position
        if (oldPosition >= 0) notifyItemChanged(oldPosition)
        if (position >= 0) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        
        // Apply theme drawable
        holder.itemView.setBackgroundResource(itemSelectorDrawable)
        
        // Initial bind
        holder.bind(category, position == selectedPosition, indicatorColor)

        // The position is read when the click happens instead of being captured at bind time, so
        // it stays right after rows shift without a rebind. Selection is updated before the
        // callback, so getSelectedPosition already returns the clicked row inside it.
        holder.itemView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                SoundManager.getInstance(holder.itemView.context).playSelect()
                setSelectedPosition(pos)
                onCategoryClick(categories[pos])
            }
        }

        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnFocusChangeListener
            
            if (hasFocus) {
                if (focusedPosition != pos) {
                    SoundManager.getInstance(holder.itemView.context).playNavigate()
                    focusedPosition = pos
                }
                // Focus always uses this color, even on the selected row.
                holder.showIndicator(0xFF5DADE2.toInt()) // Focus indicator color
                holder.setTextColorFocused(true)
            } else {
                // Keep the indicator on the selected position
                if (pos != selectedPosition) {
                    holder.hideIndicator()
                } else {
                    // Keep it visible but use the selection color
                    holder.showIndicator(indicatorColor)
                }
                holder.setTextColorFocused(false)
            }
        }
    }

    override fun getItemCount(): Int = categories.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvName: TextView = itemView.findViewById(R.id.tv_category_name)
        private val tvCount: TextView = itemView.findViewById(R.id.tv_channel_count)
        private val indicator: View = itemView.findViewById(R.id.indicator)

        /**
         * Lowercases the text, then capitalises the first character of each space-separated word.
         * For example, "SPORTS HD" becomes "Sports Hd", and "ent & life" becomes "Entertainment &
         * Lifestyle".
         */
        private fun toTitleCase(text: String): String {
            // Do not modify text containing special characters like stars or timers
            if (text.contains("★") || text.contains("⏱")) return text

            var result = text
            if (result.lowercase() == "ent & life") {
                result = "Entertainment & Lifestyle"
            }
            
            return result.lowercase().split(" ").joinToString(" ") { word ->
                if (word == "&") return@joinToString word
                word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
            }
        }

        fun bind(category: Category, isSelected: Boolean, indicatorColor: Int) {
            tvName.text = toTitleCase(category.categoryName)
            // The count is cleared on every bind, so it never shows a value.
            tvCount.text = ""
            
            // If selected, we keep indicator visible
            indicator.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            // The color is set even while the indicator is hidden, so it is ready when selection
            // shows it.
            indicator.setBackgroundColor(indicatorColor)
        }

        fun showIndicator(color: Int) {
            indicator.visibility = View.VISIBLE
            indicator.setBackgroundColor(color)
        }

        fun hideIndicator() {
            indicator.visibility = View.INVISIBLE
        }

        fun setTextColorFocused(focused: Boolean) {
            // Focused rows get dark text; unfocused rows get white text.
            val nameColor = if (focused) 0xFF0A2540 else 0xFFFFFFFF
            tvName.setTextColor(nameColor.toInt())
            tvCount.setTextColor(if (focused) 0xFF374151.toInt() else 0xFF94A3B8.toInt())
        }
    }
}
