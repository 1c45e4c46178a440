package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;

/**
 * Kind 0 expects owner to be an AppBarLayout and shapeDrawable a MaterialShapeDrawable. Other
 * kinds expect owner to be a ViewPropertyAnimatorUpdateListener.
 */
public final class LiftAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;
    public final Object shapeDrawable;

    public LiftAnimatorUpdateListener(Object owner, int kind, Object shapeDrawable) {
        this.kind = kind;
        this.owner = owner;
        this.shapeDrawable = shapeDrawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Object target = this.owner;
        switch (this.kind) {
            case 0: {
                int i = AppBarLayout.E;
                AppBarLayout appBarLayout = (AppBarLayout) target;
                // The animator must produce Float values. The same value goes to both drawables so
                // they stay in step.
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                ((MaterialShapeDrawable) this.shapeDrawable).l(animatedValue);
                Drawable drawable = appBarLayout.A;
                // The background may be some other drawable type. Only a MaterialShapeDrawable
                // receives the value.
                if (drawable instanceof MaterialShapeDrawable) {
                    ((MaterialShapeDrawable) drawable).l(animatedValue);
                }
                // Every registered listener is notified on each frame, after both drawables are
                // updated.
                for (AppBarLayout.LiftOnScrollListener listener : (ArrayList<AppBarLayout.LiftOnScrollListener>) appBarLayout.w) {
                    listener.a();
                }
                return;
            }
            default:
                ((ViewPropertyAnimatorUpdateListener) target).a();
                return;
        }
    }
}
