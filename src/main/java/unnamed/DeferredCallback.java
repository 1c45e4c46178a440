/*
 * Runnable that performs one of two deferred EPG actions, chosen by switchingField, using value as
 * its argument and target as the object it acts on. Mode 0 restores focus in the category list,
 * and mode 1 scrolls the program grid and the time header together to an x offset.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.welmetro.media.ui.epg.EpgActivity;
import com.welmetro.media.ui.epg.EpgView;

public final class DeferredCallback implements Runnable {
    public final int value;
    public final Object target;
    public final int switchingField;

    public DeferredCallback(int value, int switchingField, Object target) {
        this.switchingField = switchingField;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
      switch (this.switchingField) {
        case 0:
          EpgActivity activity = (EpgActivity) this.target;
          RecyclerView.ViewHolder vh = activity.getRvCategories().findViewHolderForAdapterPosition(this.value);
          // If no view holder is bound at that adapter position, for example because the row is
          // scrolled off screen, focus falls back to the list itself.
          if (vh != null) {
            vh.itemView.requestFocus();
          } else {
            activity.getRvCategories().requestFocus();
          }
          return;
        case 1:
          EpgView epgView = (EpgView) this.target;
          // Negative offsets are clamped, so value -40 scrolls both views to x = 0. A
          // switchingField other than 0 or 1 does nothing.
          epgView.getProgramHorizontalScroll().smoothScrollTo(Math.max(0, this.value), 0);
          epgView.getTimeHeaderScroll().smoothScrollTo(Math.max(0, this.value), 0);
          return;
      }
    }
}
