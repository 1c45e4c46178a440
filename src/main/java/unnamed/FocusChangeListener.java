package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.material.internal.ViewUtils;
import com.welmetro.media.ui.adapters.ProfileAdapter;
import com.welmetro.media.ui.epg.EpgActivity;

/**
 * The type of target depends on kind; a mismatch throws ClassCastException.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;

    public FocusChangeListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // The focus flag is ignored here: the group counts as still focused while any field in
            // it holds focus, and ViewUtils.g runs only when none does.
            case 0:
                for (EditText editText : (EditText[]) obj) {
                    if (editText.hasFocus()) {
                        return;
                    }
                }
                ViewUtils.g(view, false);
                return;
            case 1:
                // Kinds 1 and 2 pass the focus state on to EpgActivity for the given button.
                EpgActivity.onIconButtonFocusChange((ImageButton) obj, view, hasFocus);
                return;
            case 2:
                EpgActivity.onTextButtonFocusChange((Button) obj, view, hasFocus);
                return;
            case 3:
                // Kinds 3 and above scale profile cards on focus.
                ((ProfileAdapter.AddProfileViewHolder) obj).itemView.setScaleX(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.AddProfileViewHolder) obj).itemView.setScaleY(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.AddProfileViewHolder) obj).itemView.setElevation(hasFocus ? 8f : 2f);
                return;
            default:
                ((ProfileAdapter.ProfileViewHolder) obj).itemView.setScaleX(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.ProfileViewHolder) obj).itemView.setScaleY(hasFocus ? 1.1f : 1.0f);
                ((ProfileAdapter.ProfileViewHolder) obj).itemView.setElevation(hasFocus ? 8f : 2f);
                return;
        }
    }
}
