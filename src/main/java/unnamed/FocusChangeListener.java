/*
 * Applies a focus highlight to one stored target, whose type depends on kind. Kinds 1 and 2 tint
 * an image button or set a button's text to an opaque dark color when focused and white otherwise,
 * and kind 3 and every other kind enlarge a profile list item and raise its elevation. The view
 * passed to onFocusChange is ignored, so only the stored target changes.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.welmetro.media.ui.adapters.ProfileAdapter;
import com.welmetro.media.ui.epg.EpgActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Chooses the branch in onFocusChange and so the type target must have; a mismatch throws
     * ClassCastException on the first focus change.
     */
    public final int kind;
    public final Object target;

    public FocusChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        Object obj = this.target;
        switch (this.kind) {
            case 1:
                // Kinds 1 and 2 color the given button by its focus state.
                ((ImageButton) obj).setColorFilter(hasFocus ? 0xFF0A2540 : Color.WHITE);
                return;
            case 2:
                ((Button) obj).setTextColor(hasFocus ? 0xFF0A2540 : Color.WHITE);
                return;
            case 3:
                ((ProfileAdapter.AddProfileViewHolder) obj).itemView.setScaleX(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.AddProfileViewHolder) obj).itemView.setScaleY(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.AddProfileViewHolder) obj).itemView.setElevation(hasFocus ? 8f : 2f);
                return;
            // Any kind other than 1, 2 or 3, including 0, expects a ProfileViewHolder: on focus
            // the item scales to 1.1 with elevation 8, and on blur it returns to 1.0 with
            // elevation 2.
            default:
                ((ProfileAdapter.ProfileViewHolder) obj).itemView.setScaleX(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.ProfileViewHolder) obj).itemView.setScaleY(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.ProfileViewHolder) obj).itemView.setElevation(hasFocus ? 8f : 2f);
                return;
        }
    }
}
