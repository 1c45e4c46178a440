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
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
      switch (this.index) {
        case 0:
          EpgView.syncProgramVerticalScroll(this.epgView, view, i, i2, i3, i4);
          return;
        case 1:
          EpgView.syncChannelScroll(this.epgView, view, i, i2, i3, i4);
          return;
        case 2:
          EpgView.syncProgramHorizontalScroll(this.epgView, view, i, i2, i3, i4);
          return;
        default:
          EpgView.syncTimeHeaderScroll(this.epgView, view, i, i2, i3, i4);
          return;
      }
    }
}
