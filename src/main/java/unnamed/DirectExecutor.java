/*
 * Executor that runs each task at once on the calling thread, because the only constructor sets
 * mode to 1; mode 0 would return without running the task.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public final int mode;

    public DirectExecutor() {
        this.mode = 1;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                return;
            default:
                runnable.run();
                return;
        }
    }

    private final void discard(Runnable runnable) {
    }
}
