package unnamed;

import android.view.View;

import com.welmetro.media.ui.BrowseActivity;

/**
 * Kinds 0 to 3 are the mobile live, VOD, series and settings buttons. Kinds 4 to 6 are the TV
 * live, VOD and series buttons.
 */
public final class BrowseClickListener implements View.OnClickListener {
    public final int kind;
    public final BrowseActivity activity;

    public BrowseClickListener(BrowseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BrowseActivity.onMobileLiveClick(this.activity, view);
                return;
            case 1:
                BrowseActivity.onMobileVodClick(this.activity, view);
                return;
            case 2:
                BrowseActivity.onMobileSeriesClick(this.activity, view);
                return;
            case 3:
                BrowseActivity.onMobileSettingsClick(this.activity, view);
                return;
            case 4:
                BrowseActivity.onTvLiveClick(this.activity, view);
                return;
            case 5:
                BrowseActivity.onTvVodClick(this.activity, view);
                return;
            case 6:
                BrowseActivity.onTvSeriesClick(this.activity, view);
                return;
            // Any kind above 6 opens TV settings, so an out-of-range kind is not rejected.
            default:
                BrowseActivity.onTvSettingsClick(this.activity, view);
                return;
        }
    }
}
