/*
 * Static helpers that build window insets animation objects: bounds from a lower and an upper
 * inset, and an animation from a type mask, an interpolator and a duration in milliseconds; noOp
 * does nothing.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsAnimationFactory {
    public static void noOp() {
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerInsets, Insets upperInsets) {
        return new WindowInsetsAnimation.Bounds(lowerInsets, upperInsets);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
