/*
 * Listener that records in a shared AtomicBoolean whether the input method inset is currently
 * controllable. The flag is updated each time the set of controllable insets changes.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeVisibilityListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean imeVisible;

    public ImeVisibilityListener(AtomicBoolean imeVisible) {
        this.imeVisible = imeVisible;
    }

    @Override // android.view.WindowInsetsController.OnControllableInsetsChangedListener
    public final void onControllableInsetsChanged(WindowInsetsController windowInsetsController, int typeMask) {
        // Only the IME bit of the mask matters; for example, a mask holding only the status bar
        // type sets the flag to false.
        this.imeVisible.set((typeMask & WindowInsets.Type.ime()) != 0);
    }
}
