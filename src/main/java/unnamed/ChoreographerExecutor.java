/*
 * Executor that runs each task on a Choreographer frame callback instead of immediately.
 */
package unnamed;

import android.view.Choreographer;

import java.util.concurrent.Executor;

public final class ChoreographerExecutor implements Executor {
    public final Choreographer choreographer;

    public ChoreographerExecutor(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override
    public final void execute(Runnable runnable) {
        // The task is wrapped in a FrameCallbackRunner, so it runs when the next frame is
        // produced, not during this call.
        this.choreographer.postFrameCallback(new FrameCallbackRunner(runnable, 1));
    }
}
