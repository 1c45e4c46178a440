package unnamed;

import android.graphics.Color;
import android.graphics.ImageDecoder;

import android.view.View;

import java.nio.ByteBuffer;

public abstract class ImageAndBottomBarUtils {
    public static void resetBottomBarSpotShadow(View appBar) {
        // A fully transparent color hides the spot shadow tint.
        appBar.setOutlineSpotShadowColor(Color.TRANSPARENT);
    }

    public static void setMemorySizePolicyLowRam(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void setAllocatorHardware(ImageDecoder decoder) {
        // Hardware bitmaps are immutable and their pixels cannot be read
        // directly.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_HARDWARE);
    }

    public static void resetBottomBarAmbientShadow(View appBar) {
        appBar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
    }

    public static void castToImageSource(Object obj) {
        ImageDecoder.Source source;
        source = (ImageDecoder.Source) obj;
    }

    public static void createImageSource(ByteBuffer buffer) {
        ImageDecoder.createSource(buffer);
    }

    public static void setAllocatorSoftware(ImageDecoder decoder) {
        // Software allocation keeps the pixels in normal memory.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
