/*
 * Runnable adapter that invokes a Kotlin Function0 when run. Every kind value takes the same path,
 * so kind never changes the behaviour.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class Function0Runnable implements Runnable {
    public final int kind;
    public final Function0 callback;

    public Function0Runnable(Function0 function0, int i) {
        this.kind = i;
        this.callback = function0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The callback's return value is discarded.
                this.callback.invoke();
                return;
            case 1:
                this.callback.invoke();
                return;
            case 2:
                this.callback.invoke();
                return;
            default:
                this.callback.invoke();
                return;
        }
    }
}
