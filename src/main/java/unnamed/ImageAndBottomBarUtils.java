package unnamed;

import android.graphics.ImageDecoder;

import android.view.View;

import java.nio.ByteBuffer;

public abstract class ImageAndBottomBarUtils {
    public static void resetBottomBarSpotShadow(View appBar) {
        // 0 is a fully transparent color, which hides the spot shadow tint.
        appBar.setOutlineSpotShadowColor(0);
    }

    public static void setMemorySizePolicyDefault(ImageDecoder decoder) {
        // Policy 0 is MEMORY_POLICY_LOW_RAM.
        decoder.setMemorySizePolicy(0);
    }

    public static void setAllocatorHardware(ImageDecoder decoder) {
        // 3 is ALLOCATOR_HARDWARE: the bitmaps are immutable and their pixels cannot be read
        // directly.
        decoder.setAllocator(3);
    }

    public static void resetBottomBarAmbientShadow(View appBar) {
        appBar.setOutlineAmbientShadowColor(0);
    }

    public static void castToImageSource(Object obj) {
        ImageDecoder.Source source;
        source = (ImageDecoder.Source) obj;
    }

    public static void createImageSource(ByteBuffer buffer) {
        ImageDecoder.createSource(buffer);
    }

    public static void setAllocatorSoftware(ImageDecoder decoder) {
        // 1 is ALLOCATOR_SOFTWARE, which keeps the pixels in normal memory.
        decoder.setAllocator(1);
    }
}
