package retrofit2;

/**
 * Runnable that carries a call result. f selects the branch. i must be a Response for 0 and a
 * Throwable otherwise, or the cast throws.
 */
public final class a implements Runnable {
    public final int f;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 g;
    public final Callback h;
    public final Object i;

    public a(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback callback, Object result, int kind) {
        this.f = kind;
        this.g = call;
        this.h = callback;
        this.i = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.f) {
            case 0:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.b(this.g, this.h, (Response) this.i);
                return;
            default:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1.a(this.g, this.h, (Throwable) this.i);
                return;
        }
    }
}
