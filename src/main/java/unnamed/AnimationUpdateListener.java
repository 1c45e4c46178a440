package unnamed;

import android.animation.ValueAnimator;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.ui.DefaultTimeBar;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ClippableRoundedCornerLayout;
import com.google.android.material.internal.FadeThroughDrawable;
import com.google.android.material.navigation.DrawerLayoutUtils;

/**
 * The type of target depends on kind; a mismatch throws ClassCastException. For cases 0, 2, 3 and
 * the default, the animator must produce Float values.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimationUpdateListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                DefaultTimeBar defaultTimeBar = (DefaultTimeBar) obj;
                // The value is stored before invalidate so the redraw sees it.
                defaultTimeBar.K = (Float) valueAnimator.getAnimatedValue();
                defaultTimeBar.invalidate(defaultTimeBar.f);
                return;
            case 1:
                DrawerLayout drawerLayout = (DrawerLayout) obj;
                // Uses the animated fraction, not the value, so the animator's own value range
                // does not matter here.
                drawerLayout.setScrimColor(ColorUtils.e(-1728053248, AnimationUtils.c(valueAnimator.getAnimatedFraction(), DrawerLayoutUtils.a, 0)));
                return;
            case 2:
                ClippableRoundedCornerLayout layout = (ClippableRoundedCornerLayout) obj;
                // The bounds are kept and only the animated float changes on each frame.
                layout.a(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom(), ((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 3:
                DrawerArrowDrawable drawerArrowDrawable = (DrawerArrowDrawable) obj;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Skips invalidation when the value has not changed, which avoids a redundant
                // redraw.
                if (drawerArrowDrawable.i != floatValue) {
                    drawerArrowDrawable.i = floatValue;
                    drawerArrowDrawable.invalidateSelf();
                    return;
                }
                return;
            default:
                ((FadeThroughDrawable) obj).a(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
