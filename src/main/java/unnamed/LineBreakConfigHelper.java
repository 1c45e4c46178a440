/*
 * Static wrappers that create a LineBreakConfig builder and apply a finished config to a
 * StaticLayout builder; the config must be built before it is applied.
 */
package unnamed;

import android.graphics.text.LineBreakConfig;
import android.text.StaticLayout;

public abstract class LineBreakConfigHelper {
    public static LineBreakConfig.Builder newBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static void applyLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig lineBreakConfig) {
        builder.setLineBreakConfig(lineBreakConfig);
    }
}
