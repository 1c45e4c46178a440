/*
 * Static helpers that configure a StaticLayout.Builder one property at a time: obtain a builder,
 * then set spacing, alignment, ellipsizing, line limits and break rules before building. Each
 * setter changes only the builder passed in, so the setters can be called in any order before
 * build. One more helper checks the media location permission.
 */
package unnamed;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class StaticLayoutBuilderUtils {
    public static int checkMediaLocationPermission(Context context) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the calling app.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static StaticLayout.Builder obtainStaticLayoutBuilder(int end, int width, TextPaint paint, CharSequence text) {
        // Lays out text from index 0 up to end, so end must not exceed text.length(); width is in
        // pixels.
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    public static void clearIndents(StaticLayout.Builder builder) {
        // Null arrays remove any left and right indents set earlier.
        builder.setIndents(null, null);
    }

    public static void setLineSpacingValues(StaticLayout.Builder builder, float spacingExtra, float lineSpacingMultiplier) {
        builder.setLineSpacing(spacingExtra, lineSpacingMultiplier);
    }

    public static void setLayoutHyphenationFrequency(StaticLayout.Builder builder, int frequency) {
        builder.setHyphenationFrequency(frequency);
    }

    public static void setLayoutAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void setLayoutEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt where) {
        builder.setEllipsize(where);
    }

    public static void setLayoutIncludePadding(StaticLayout.Builder builder, boolean includepad) {
        builder.setIncludePad(includepad);
    }

    public static void resetLineSpacing(StaticLayout.Builder builder) {
        // Extra spacing 0 and multiplier 1 restore the default spacing, so line height comes from
        // the font alone.
        builder.setLineSpacing(0.0f, 1.0f);
    }

    public static void setLayoutMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setLayoutEllipsizedWidth(StaticLayout.Builder builder, int ellipsizedWidth) {
        // This width is used only for ellipsizing and matters only when an ellipsize mode is set.
        builder.setEllipsizedWidth(ellipsizedWidth);
    }

    public static void setLayoutBreakStrategy(StaticLayout.Builder builder, int breakStrategy) {
        builder.setBreakStrategy(breakStrategy);
    }
}
