package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.TrackOutput;

import coil.size.Dimension;
import coil.size.RealViewSizeResolver;
import coil.size.Size;

public abstract class ViewSizeUtils {
    /**
     * Multiplying by 1,000,000 turns milliseconds into nanoseconds, e.g. 300 plus 50 gives
     * 350,000,000.
     */
    public static long durationNanos(VectorizedDurationBasedAnimationSpec spec) {
        return (spec.g() + spec.b()) * 1000000L;
    }

    public static void writeSample(TrackOutput trackOutput, ParsableByteArray parsableByteArray, int length) {
        trackOutput.b(parsableByteArray, length, 0);
    }

    /**
     * -2 is WRAP_CONTENT and yields an undefined size. Otherwise the layout size minus padding
     * wins, then the measured size minus padding. The result is null if neither is positive, e.g.
     * layout 200 with padding 16 gives 184.
     */
    public static Dimension resolveDimension(int n1, int n2, int n3) {
        if (n1 == -2) {
            return Dimension.Undefined.a;
        }
        int n4 = n1 - n3;
        if (n4 > 0) {
            return new Dimension.Pixels(n4);
        }
        int n5 = n2 - n3;
        if (n5 > 0) {
            return new Dimension.Pixels(n5);
        } else {
            return null;
        }
    }

    /**
     * Missing layout params count as -1, so the measured size is used. Height is resolved only
     * once width succeeds, and null is returned until both do.
     */
    public static Size computeViewSize(RealViewSizeResolver resolver) {
        View view = resolver.f;
        int n1;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Dimension dimensionResolveDimension = resolveDimension(
                layoutParams != null ? layoutParams.width : -1,
                view.getWidth(), view.getPaddingRight() + view.getPaddingLeft());
        if (dimensionResolveDimension != null) {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            n1 = layoutParams2 != null ? layoutParams2.height : -1;
            Dimension dimensionResolveDimension2 = resolveDimension(n1, view.getHeight(), view.getPaddingBottom() + view.getPaddingTop());
            if (dimensionResolveDimension2 != null) {
                return new Size(dimensionResolveDimension, dimensionResolveDimension2);
            }
        }
        return null;
    }

    public static String concat(String one, String two) {
        return one + two;
    }

    public static String appendTwo(StringBuilder builder, String one, String two) {
        builder.append(one);
        builder.append(two);
        return builder.toString();
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static StringBuilder buildString(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }
}
