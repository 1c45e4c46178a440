/*
 * Static helpers that each pass a single call to a RenderNode: creating a node with a fixed debug
 * name, setting transform, shadow, outline and clipping properties, offsetting the node, and
 * turning off its compositing layer. None keeps state, and each call changes only the node passed
 * in.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.RenderNode;

public abstract class RenderNodeUtils {
    public static void setNodePivotY(RenderNode node, float pivotY) {
        node.setPivotY(pivotY);
    }

    public static void enableNodeOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(true);
    }

    public static void setNodeRotationZ(RenderNode node, float rotationZ) {
        node.setRotationZ(rotationZ);
    }

    public static void resetNodeTranslationX(RenderNode node) {
        node.setTranslationX(0.0f);
    }

    public static RenderNode createComposeRenderNode() {
        // The name is only used for debugging and does not affect drawing.
        return new RenderNode("Compose");
    }

    public static void setNodeTranslationY(RenderNode node, float translationY) {
        node.setTranslationY(translationY);
    }

    public static void setNodeAmbientShadowColor(RenderNode node, int color) {
        node.setAmbientShadowColor(color);
    }

    public static void setNodeOutline(RenderNode node, Outline outline) {
        node.setOutline(outline);
    }

    public static void setNodeClipToOutline(RenderNode node, boolean clip) {
        // Clipping to the outline takes effect only once an outline is set, for example through
        // setNodeOutline.
        node.setClipToOutline(clip);
    }

    public static void resetNodeRotationY(RenderNode node) {
        node.setRotationY(0.0f);
    }

    public static void setNodeElevation(RenderNode node, float elevation) {
        node.setElevation(elevation);
    }

    public static void offsetNodeTopAndBottom(RenderNode node, int offset) {
        node.offsetTopAndBottom(offset);
    }

    public static void disableCompositingLayer(RenderNode node) {
        // With false and a null paint, the node draws straight into its parent instead of into an
        // offscreen layer.
        node.setUseCompositingLayer(false, null);
    }
}
