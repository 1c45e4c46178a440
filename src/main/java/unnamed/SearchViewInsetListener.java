package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;

/** Applies window insets to search view layout. */
public final class SearchViewInsetListener implements ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener {
  public final SearchView searchView;

  public SearchViewInsetListener(SearchView view) {
    searchView = view;
  }

  /**
   * Fields a and c of the initial padding swap sides on the result of ViewUtils.h. Only the left
   * and right sides get inset values added; b and d pass through unchanged.
   */
  @Override
  public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
    View layout = searchView.l;
    boolean isLtr = ViewUtils.h(layout);
    int leftPadding = isLtr ? initialPadding.c : initialPadding.a;
    int rightPadding = isLtr ? initialPadding.a : initialPadding.c;
    // Padding is rebuilt from the initial values on each call, so repeated inset dispatches don't
    // add up.
    layout.setPadding(leftPadding + insets.i(), initialPadding.b, rightPadding + insets.j(), initialPadding.d);
    return insets;
  }

  /**
   * The insets are returned as received, so later dispatch still sees them.
   */
  @Override
  public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    SearchView.g(searchView, insets);
    return insets;
  }
}
