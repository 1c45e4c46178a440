/*
 * Static helpers in two groups: setters that each pass one property to a RenderNode, and
 * MediaFormat readers that return a fixed default when the key is missing. None of them keeps
 * state, and each setter changes only its own property on the node passed in.
 */
package unnamed;

import android.graphics.RenderNode;
import android.media.MediaFormat;

public abstract class RenderAndMediaUtils {
    public static void setNodeScaleX(RenderNode node, float scaleX) {
        node.setScaleX(scaleX);
    }

    public static void setNodePivotX(RenderNode node, float pivotX) {
        node.setPivotX(pivotX);
    }

    public static float getPixelAspectRatio(MediaFormat mediaFormat) {
        // Returns 1.0, meaning square pixels, when the format has no ratio.
        return mediaFormat.getFloat("pixel-width-height-ratio-float", 1.0f);
    }

    public static int getEncoderDelay(MediaFormat mediaFormat) {
        // Returns 0 when the key is missing, which leaves nothing to trim.
        return mediaFormat.getInteger("encoder-delay", 0);
    }

    public static long getSubsampleOffsetUs(MediaFormat mediaFormat) {
        // Returns Long.MAX_VALUE when the key is missing, so callers can compare against it to
        // find that no offset was given.
        return mediaFormat.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }

    public static void setNodeCameraDistance(RenderNode node, float distance) {
        node.setCameraDistance(distance);
    }

    public static void offsetNodeLeftAndRight(RenderNode node, int offset) {
        node.offsetLeftAndRight(offset);
    }

    public static void setNodeClipToBounds(RenderNode node, boolean clipToBounds) {
        node.setClipToBounds(clipToBounds);
    }

    public static boolean enableNodeOverlap(RenderNode node) {
        // The boolean tells whether the node's value changed.
        return node.setHasOverlappingRendering(true);
    }

    public static int getEncoderPadding(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("encoder-padding", 0);
    }

    public static void resetNodeRotationX(RenderNode node) {
        // Always sets the X-axis rotation back to zero instead of taking a value.
        node.setRotationX(0.0f);
    }

    public static void setNodeScaleY(RenderNode node, float scaleY) {
        node.setScaleY(scaleY);
    }

    public static void setNodeSpotShadowColor(RenderNode node, int shadowColor) {
        node.setSpotShadowColor(shadowColor);
    }

    public static int getCaptionServiceNumber(MediaFormat mediaFormat) {
        // Returns -1 when the format has no caption service number.
        return mediaFormat.getInteger("caption-service-number", -1);
    }

    public static void setNodeAlpha(RenderNode node, float alpha) {
        node.setAlpha(alpha);
    }
}
