package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import androidx.media3.ui.PlayerControlView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.welmetro.media.ui.PlayerActivity;

/**
 * Kind 0 expects target to be a CarouselLayoutManager, 1 a PlayerActivity, and any other kind a
 * PlayerControlView.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                CarouselLayoutManager manager = (CarouselLayoutManager) obj;
                // Any change of bounds, even a pure move, is posted so the work runs after the
                // current layout pass rather than inside it.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(new ViewPostTask(2, manager));
                }
                return;
            }
            case 1:
                PlayerActivity.onVideoLayoutChanged((PlayerActivity) obj, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                return;
            default: {
                float[] values = PlayerControlView.r0;
                PlayerControlView controlView = (PlayerControlView) obj;
                // Reposition the open popup when the view size changes.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    PopupWindow popup = controlView.o;
                    if (popup.isShowing()) {
                        controlView.o();
                        // The popup is right-aligned above the anchor, e.g. width 1080, popup 400
                        // and margin 16 give x 664 and y minus popup height minus 16.
                        int x = controlView.getWidth() - popup.getWidth();
                        int margin = controlView.p;
                        // Passing -1 for width and height keeps the popup's current size.
                        popup.update(view, x - margin, -popup.getHeight() - margin, -1, -1);
                    }
                }
                return;
            }
        }
    }
}
