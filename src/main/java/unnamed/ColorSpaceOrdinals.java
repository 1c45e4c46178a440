/*
 * Static lookups returning the ordinal of a ColorSpace.Named constant. The numbers come from the
 * platform enum's declaration order, so they identify a color space only when compared with other
 * ordinals from the same enum on the same platform.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class ColorSpaceOrdinals {
    /**
     * Each method returns a position in ColorSpace.Named, not a color-space id; compare it only
     * with ordinal() of that enum.
     */
    public static int bt2020Ordinal() {
        return ColorSpace.Named.BT2020.ordinal();
    }

    public static int displayP3Ordinal() {
        return ColorSpace.Named.DISPLAY_P3.ordinal();
    }

    public static int extendedSrgbOrdinal() {
        return ColorSpace.Named.EXTENDED_SRGB.ordinal();
    }

    public static int linearExtendedSrgbOrdinal() {
        return ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal();
    }

    public static int linearSrgbOrdinal() {
        return ColorSpace.Named.LINEAR_SRGB.ordinal();
    }

    public static int ntsc1953Ordinal() {
        return ColorSpace.Named.NTSC_1953.ordinal();
    }

    public static int proPhotoRgbOrdinal() {
        return ColorSpace.Named.PRO_PHOTO_RGB.ordinal();
    }

    public static int smpteCOrdinal() {
        return ColorSpace.Named.SMPTE_C.ordinal();
    }

    public static int srgbOrdinal() {
        return ColorSpace.Named.SRGB.ordinal();
    }
}
