package unnamed;

import android.view.View;

import com.welmetro.media.ui.adapters.FixtureAdapter;

/**
 * Stateless focus listener that passes the view and its new focus state to applySelection.
 */
public final class FixtureFocusListener implements View.OnFocusChangeListener {
    public FixtureFocusListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
    }
}
