/*
 * Click listener for a BrowseActivity whose kind picks the action. Kinds 0 to 2 switch the content
 * type to LIVE, VOD and SERIES, and kinds 4 to 6 repeat the same three switches; kind 3 and any
 * value above 6 start SettingsActivity. Each click does one thing and returns, so one instance
 * always performs the same action.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welmetro.media.ui.BrowseActivity;
import com.welmetro.media.ui.SettingsActivity;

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
                this.activity.switchContentType(BrowseActivity.ContentType.LIVE);
                return;
            case 1:
                this.activity.switchContentType(BrowseActivity.ContentType.VOD);
                return;
            case 2:
                this.activity.switchContentType(BrowseActivity.ContentType.SERIES);
                return;
            case 3:
                // The activity itself is the Intent's context, so settings opens as a new activity
                // on top of the browse screen.
                this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
                return;
            case 4:
                this.activity.switchContentType(BrowseActivity.ContentType.LIVE);
                return;
            case 5:
                this.activity.switchContentType(BrowseActivity.ContentType.VOD);
                return;
            case 6:
                this.activity.switchContentType(BrowseActivity.ContentType.SERIES);
                return;
            default:
                // Reached by kind 7 or any other unlisted value, including negatives.
                this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
                return;
        }
    }
}
