/*
 * Scroll listener that keeps paired EPG scroll views in step. Indexes 0 and 1 copy vertical scroll
 * between the channel list and the program grid. The other indexes copy horizontal scroll between
 * the time header and the program grid, and redraw the now line after each horizontal move.
 */
package unnamed;

import android.view.View;

import com.welmetro.media.ui.epg.EpgView;

public final class EpgScrollListener implements View.OnScrollChangeListener {
    public final int index;
    public final EpgView epgView;

    public EpgScrollListener(EpgView epgView, int i) {
        this.index = i;
        this.epgView = epgView;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      switch (this.index) {
        case 0:
          // Only the vertical offset is copied; x is forced to 0.
          this.epgView.getProgramScrollView().scrollTo(0, scrollY);
          return;
        case 1:
          this.epgView.getChannelScrollView().scrollTo(0, scrollY);
          return;
        case 2:
          this.epgView.getProgramHorizontalScroll().scrollTo(scrollX, 0);
          this.epgView.updateNowLine();
          return;
        default:
          this.epgView.getTimeHeaderScroll().scrollTo(scrollX, 0);
          this.epgView.updateNowLine();
          return;
      }
    }
}
