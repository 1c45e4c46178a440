/*
 * Renders match cards whose look depends on match state. Live matches show the score and a red
 * clock, finished ones the score and FT, scheduled ones a kickoff time converted to UK local time,
 * and any other state the plain score. setMatches and clear replace the backing list and redraw
 * everything, and onBindViewHolder passes each Match to FixtureViewHolder.bind. Each branch of
 * bind sets the score and the visibility of the status and time views, so a recycled card carries
 * none of them over.
 */
package com.welmetro.media.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welmetro.media.R
import com.welmetro.media.model.Match
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * RecyclerView adapter for live sports match cards.
 * Shows competition name, both teams, score, and match status.
 * Handles live, finished, and scheduled match states visually.
 */
class FixtureAdapter : RecyclerView.Adapter<FixtureAdapter.FixtureViewHolder>() {

    private val matches = mutableListOf<Match>()

    fun setMatches(newMatches: List<Match>) {
        matches.clear()
        matches.addAll(newMatches)
        notifyDataSetChanged()
    }

    fun clear() {
        matches.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FixtureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fixture, parent, false)
        return FixtureViewHolder(view)
    }

    override fun onBindViewHolder(holder: FixtureViewHolder, position: Int) {
        holder.bind(matches[position])
    }

    override fun getItemCount() = matches.size

    class FixtureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvHomeTeam: TextView    = itemView.findViewById(R.id.tv_home_team)
        private val tvAwayTeam: TextView    = itemView.findViewById(R.id.tv_away_team)
        private val tvCompetition: TextView = itemView.findViewById(R.id.tv_competition)
        private val tvScore: TextView       = itemView.findViewById(R.id.tv_score)
        private val tvStatus: TextView      = itemView.findViewById(R.id.tv_status)
        private val tvTime: TextView        = itemView.findViewById(R.id.tv_time)

        /**
         * One zone is shared by the three output formats and the day comparisons, so GMT/BST
         * shifts apply to both alike.
         */
        private val ukTimeZone = TimeZone.getTimeZone("Europe/London")

        /** Parses the UTC match date string */
        private val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US).apply {
            // Incoming strings end in a literal Z and carry no zone of their own, so the parser
            // has to be told they are UTC.
            timeZone = TimeZone.getTimeZone("UTC")
        }

        /** Formats to UK local time (GMT/BST auto-adjusted) for today's fixtures */
        private val timeOnlyFormat = SimpleDateFormat("HH:mm", Locale.UK).apply {
            timeZone = ukTimeZone
        }

        /** Formats to "Sat, 12:30" style for fixtures within the next week */
        private val dayTimeFormat = SimpleDateFormat("EEE, HH:mm", Locale.UK).apply {
            timeZone = ukTimeZone
        }

        /** Fallback format "Sat 17 Aug, 18:45" for fixtures further away */
        private val fullDateFormat = SimpleDateFormat("EEE d MMM, HH:mm", Locale.UK).apply {
            timeZone = ukTimeZone
        }

        fun bind(match: Match) {
            // ── Competition label ──────────────────────────────────────────
            tvCompetition.text = match.competition?.name?.uppercase() ?: ""

            // ── Team names ─────────────────────────────────────────────────
            tvHomeTeam.text = match.homeTeam.shortName ?: match.homeTeam.name
            // Each team falls back to its full name when shortName is null.
            tvAwayTeam.text = match.awayTeam.shortName ?: match.awayTeam.name

            // ── Score / Time / Status ──────────────────────────────────────
            when {
                // The first true flag decides the card: a match is checked as live before finished
                // and before scheduled, even if more than one flag is set.
                match.isLive -> {
                    // LIVE: show current score and live clock
                    tvScore.text = match.scoreDisplay
                    tvScore.setTextColor(0xFFFF4444.toInt())
                    // A null or blank displayClock shows "LIVE" instead of an empty status.
                    tvStatus.text = match.displayClock?.takeIf { it.isNotBlank() } ?: "LIVE"
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.setTextColor(0xFFFF4444.toInt())
                    tvTime.visibility = View.GONE
                }
                match.isFinished -> {
                    // FINISHED: show final score, label FT
                    tvScore.text = match.scoreDisplay
                    tvScore.setTextColor(0xFFFFFFFF.toInt())
                    tvStatus.text = "FT"
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.setTextColor(0x80FFFFFF.toInt())
                    tvTime.visibility = View.GONE
                }
                match.isScheduled -> {
                    // UPCOMING: reformat time to UK timezone
                    try {
                        // parse throws on a string that does not match the pattern; the catch
                        // below turns that, and any other failure in this block, into "vs".
                        val parsed = inputFormat.parse(match.utcDate)
                        tvScore.text = if (parsed != null) {
                            // Round time to the nearest 5 minutes
                            val cal = Calendar.getInstance(ukTimeZone).apply { time = parsed }
                            val min = cal.get(Calendar.MINUTE)
                            // Rounds to the nearest 5 minutes by adding 2 and truncating to a
                            // multiple of 5: 14:32 goes to 14:30 and 14:33 to 14:35. The % 60
                            // wraps 58 to 0 so the next line can add the hour.
                            cal.set(Calendar.MINUTE, (min + 2) / 5 * 5 % 60)
                            // Completes the wrap: 14:58 becomes 14:00 above, then 15:00 here, and
                            // Calendar carries past midnight into the next day.
                            if ((min + 2) / 5 * 5 >= 60) cal.add(Calendar.HOUR_OF_DAY, 1)
                            val roundedTime = cal.time

                            // The day checks use the rounded kickoff, so 23:58 rounded to 00:00
                            // counts as the next day.
                            val now = Calendar.getInstance(ukTimeZone)
                            val tomorrow = Calendar.getInstance(ukTimeZone).apply { add(Calendar.DAY_OF_YEAR, 1) }
                            // Seven days from now to the minute, not from midnight, so a kickoff
                            // later in the day seven days ahead falls outside the week.
                            val nextWeek = Calendar.getInstance(ukTimeZone).apply { add(Calendar.DAY_OF_YEAR, 7) }

                            val isToday = now.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR) &&
                                          now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                            val isTomorrow = tomorrow.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR) &&
                                             tomorrow.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                            // before() is also true for past times, so any parsed time that is not
                            // today or tomorrow and is earlier than a week from now uses the
                            // weekday format.
                            val isWithinWeek = cal.before(nextWeek)

                            // On a Friday morning, a 19:30 kickoff that day shows "19:30",
                            // Saturday's shows "Tomorrow, 19:30", Tuesday's shows "Tue, 19:30",
                            // and one two weeks out shows the full date.
                            when {
                                isToday -> timeOnlyFormat.format(roundedTime)
                                isTomorrow -> "Tomorrow, ${timeOnlyFormat.format(roundedTime)}"
                                isWithinWeek -> dayTimeFormat.format(roundedTime)
                                else -> fullDateFormat.format(roundedTime)
                            }
                        } else {
                            "vs"
                        }
                    } catch (e: Exception) {
                        tvScore.text = "vs"
                    }
                    tvScore.setTextColor(0xB0FFFFFF.toInt())
                    tvStatus.visibility = View.GONE
                    tvTime.visibility = View.GONE
                }
                else -> {
                    // Unknown status — fallback to scoreDisplay
                    tvScore.text = match.scoreDisplay
                    tvScore.setTextColor(0x80FFFFFF.toInt())
                    tvStatus.visibility = View.GONE
                    tvTime.visibility = View.GONE
                }
            }

            // ── Focus state drives the card's selected state ──────────────
            itemView.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                view.isSelected = hasFocus
            }
        }
    }
}
