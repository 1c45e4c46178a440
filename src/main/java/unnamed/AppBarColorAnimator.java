package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

/** Interpolates the app bar background color on each animation frame. */
public final class AppBarColorAnimator implements ValueAnimator.AnimatorUpdateListener {
  public final AppBarLayout appBar;
  public final ColorStateList startColor;
  public final ColorStateList endColor;
  public final MaterialShapeDrawable shapeDrawable;
  public final Integer targetColor;

  public AppBarColorAnimator(AppBarLayout appBar, ColorStateList backgroundTint, ColorStateList targetBackgroundTint, MaterialShapeDrawable shapeDrawable, Integer targetColor) {
    this.appBar = appBar;
    startColor = backgroundTint;
    endColor = targetBackgroundTint;
    this.shapeDrawable = shapeDrawable;
    this.targetColor = targetColor;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    float progress = (Float) animation.getAnimatedValue();
    int newColor = MaterialColors.f(progress, startColor.getDefaultColor(), endColor.getDefaultColor());
    ColorStateList newStateList = ColorStateList.valueOf(newColor);
    shapeDrawable.m(newStateList);
    // B is compared with equals, so a distinct but equal Integer still matches targetColor.
    if (appBar.A != null && appBar.B != null && appBar.B.equals(targetColor)) {
      DrawableCompat.m(appBar.A, newColor);
    }
    if (!appBar.w.isEmpty()) {
      for (AppBarLayout.LiftOnScrollListener listener : appBar.w) {
        // Listeners are called on every frame, but only while f.c is non-null.
        if (shapeDrawable.f.c != null) {
          listener.a();
        }
      }
    }
  }
}
