package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Kind 0 requests a new layout, 1 shows the keyboard with no flags, and any other kind shows it
 * with SHOW_IMPLICIT.
 */
public final class ViewActionTask implements Runnable {
    public final int kind;
    public final View view;

    public ViewActionTask(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.kind) {
            case 0:
                int i2 = BottomAppBar.x0;
                view.requestLayout();
                return;
            case 1:
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            default:
                ((InputMethodManager) ContextCompat.e(view.getContext(), InputMethodManager.class)).showSoftInput(view, 1);
                return;
        }
    }
}
