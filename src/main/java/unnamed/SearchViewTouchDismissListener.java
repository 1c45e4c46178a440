package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;

/** Search view can be hidden when touching the layout. */
public final class SearchViewTouchDismissListener implements View.OnTouchListener {
  public final SearchView searchView;

  public SearchViewTouchDismissListener(SearchView searchView) {
    this.searchView = searchView;
  }

  /**
   * h is called only while i() is true. The method always returns false, so the touch still
   * reaches other handlers.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (searchView.i()) {
      searchView.h();
    }
    return false;
  }
}
