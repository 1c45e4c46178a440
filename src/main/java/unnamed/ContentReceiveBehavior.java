package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/**
 * Returns the content unchanged, which leaves all of it to the view's default handling.
 */
public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
    public ContentReceiveBehavior() {
    }

    @Override
    public final ContentInfoCompat a(ContentInfoCompat contentInfoCompat) {
        WeakHashMap viewMap = ViewCompat.a;
        return contentInfoCompat;
    }
}
