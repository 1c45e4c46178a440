package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileDescriptor;

/**
 * Static wrappers that only construct objects. Nothing is returned, so each builder and the
 * ThreadLocal are discarded after creation.
 */
public abstract class TypefaceBuilderHelper {
    public static void noOp() {
    }

    public static void createThreadLocal(androidx.emoji2.text.flatbuffer.a supplier) {
        ThreadLocal.withInitial(supplier);
    }

    public static void fromFile(File file) {
        new Typeface.Builder(file);
    }

    public static void fromFileDescriptor(FileDescriptor fileDescriptor) {
        new Typeface.Builder(fileDescriptor);
    }

    public static void fromAsset(AssetManager assetManager, String path) {
        new Typeface.Builder(assetManager, path);
    }
}
