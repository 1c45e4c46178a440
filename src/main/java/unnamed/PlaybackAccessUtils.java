/*
 * Two static forwarding helpers: one attaches an extras bundle to a playback state builder, and
 * the other makes accessibility traversal visit the node after the view member.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class PlaybackAccessUtils {
    public static void setPlaybackExtras(PlaybackState.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setTraversalAfterView(View member, AccessibilityNodeInfo info) {
        info.setTraversalAfter(member);
    }
}
