/*
 * Choreographer frame callback that runs the stored runnable when the frame it was posted for
 * arrives; both branches of kind do the same thing and the frame time is ignored.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameCallbackRunner implements Choreographer.FrameCallback {

    public final int kind;
    public final Runnable runnable;

    public FrameCallbackRunner(Runnable runnable, int i) {
        this.kind = i;
        this.runnable = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        switch (this.kind) {
            case 0:
                this.runnable.run();
                return;
            default:
                this.runnable.run();
                return;
        }
    }
}
