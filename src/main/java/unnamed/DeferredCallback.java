package unnamed;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.welmetro.media.ui.epg.EpgActivity;
import com.welmetro.media.ui.epg.EpgView;

public final class DeferredCallback implements Runnable {
    public final int value;
    public final Object target;
    public final int switchingField;

    /**
     * The argument order is value, switch, target. The type of target must match switchingField,
     * or run throws ClassCastException.
     */
    public DeferredCallback(int i, int i2, Object obj) {
        this.switchingField = i2;
        this.target = obj;
        this.value = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
      switch (this.switchingField) {
        case 0:
          EpgActivity.requestCategoryFocus((EpgActivity) this.target, this.value);
          return;
        case 1:
          EpgView.scrollProgramsAndHeaderTo((EpgView) this.target, this.value);
          return;
        case 2:
          ((ResourcesCompat.FontCallback) this.target).b(this.value);
          return;
        // Any other switch value treats target as a SideSheetBehavior and does nothing when u
        // yields no view.
        default:
          SideSheetBehavior behavior = (SideSheetBehavior) this.target;
          View localView = (View) behavior.u.get();
          if (localView != null) {
            behavior.A(localView, this.value, false);
            return;
          }
          return;
      }
    }
}
