package unnamed;

import android.view.View;

import com.welmetro.media.ui.adapters.FixtureAdapter;

/**
 * Stateless focus listener that marks the view selected while it has focus.
 */
public final class FixtureFocusListener implements View.OnFocusChangeListener {
    public FixtureFocusListener() {
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        view.setSelected(hasFocus);
    }
}
