package unnamed;

import android.util.Base64;

import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

/**
 * Kind 0 gives an executor and kind 1 a random token; anything else throws.
 */
public final class ValueSupplier implements Supplier {
    public final int kind;

    public ValueSupplier(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                // One worker thread, so submitted tasks run one at a time in order.
                return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
            case 1:
                byte[] bytes = new byte[12];
                DefaultPlaybackSessionManager.a.nextBytes(bytes);
                // Flags 10 are URL_SAFE and NO_WRAP: 12 bytes give exactly 16 characters with no
                // padding.
                return Base64.encodeToString(bytes, 10);
            default:
                throw new IllegalStateException();
        }
    }
}
