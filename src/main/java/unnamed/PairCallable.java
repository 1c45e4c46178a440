/*
 * Callable holding two objects given at construction; call() reads neither and never returns a
 * value.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class PairCallable implements Callable {
    public final Object first;
    public final Object second;

    public PairCallable(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() {
        // Always fails with a NullPointerException.
        throw null;
    }
}
