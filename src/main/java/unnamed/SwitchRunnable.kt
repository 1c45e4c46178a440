package unnamed

import androidx.activity.ComponentActivity

import com.welmetro.media.api.XtreamClient
import com.welmetro.media.ui.search.SearchActivity

/**
 * caseId picks the action, and target must be of the type that case casts to or a
 * ClassCastException is thrown. Any id other than 4 and 14 takes the XtreamClient branch.
 */
class SwitchRunnable(val caseId: Int, val target: Any) : Runnable {
    override fun run() {
        when (caseId) {
            4 -> (target as ComponentActivity).invalidateMenu()
            14 -> with((target as SearchActivity).binding) {
                rvResults.scrollToPosition(0)
                filterAll.requestFocus()
                filterHint.visibility = android.view.View.GONE
            }
            else -> (target as XtreamClient).loadCacheFromDisk()
        }
    }
}
