/*
 * Unrelated static helpers, each forwarding to a single platform or library call: comparing locale
 * lists, getting the arrow pointer icon, reading the default formatting locale, failing a future,
 * and starting a drag.
 */
package unnamed;

import android.content.Context;
import android.os.LocaleList;
import android.view.PointerIcon;
import android.view.View;

import androidx.compose.ui.draganddrop.ComposeDragShadowBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public abstract class MiscCompatUtils {
    public static boolean localeListEquals(Object obj, LocaleList localeList) {
        // localeList is the receiver and must not be null; obj may be null, and then the result is
        // false.
        return localeList.equals(obj);
    }

    public static PointerIcon getDefaultPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_ARROW);
    }

    public static Locale getFormatLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static void completeFutureExceptionally(CompletableFuture future, Throwable throwable) {
        future.completeExceptionally(throwable);
    }

    public static boolean startDragAndDropCompat(View view, ComposeDragShadowBuilder shadowBuilder) {
        // Starts a drag with no clip data, no local state and no flags, so only the shadow is
        // supplied; the result is false if the drag could not start.
        return view.startDragAndDrop(null, shadowBuilder, null, 0);
    }
}
