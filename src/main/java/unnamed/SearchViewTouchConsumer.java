package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** Consumes touch interactions on the search layout. */
public final class SearchViewTouchConsumer implements View.OnTouchListener {
  /**
   * Returning true consumes every touch, so views beneath never receive it.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
