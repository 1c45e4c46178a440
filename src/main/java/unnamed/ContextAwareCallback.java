package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Context-available callback that forwards to ComponentActivity.a for the captured activity.
 */
public final class ContextAwareCallback implements OnContextAvailableListener {
    public final ComponentActivity activity;

    public ContextAwareCallback(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void a(ComponentActivity componentActivity) {
        ComponentActivity.a(this.activity);
    }
}
