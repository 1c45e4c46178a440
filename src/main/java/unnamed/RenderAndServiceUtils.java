/*
 * Holds two static helpers; the render one applies a RenderEffect to a node, and passing null
 * clears any effect already set.
 */
package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;

public abstract class RenderAndServiceUtils {
    public static void logExceptionMessage(ForegroundServiceStartNotAllowedException e) {
        e.getMessage();
    }

    public static void setNodeRenderEffect(RenderNode node, RenderEffect renderEffect) {
        node.setRenderEffect(renderEffect);
    }
}
