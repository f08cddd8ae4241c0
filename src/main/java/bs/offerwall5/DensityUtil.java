/*
 * Converts density-independent pixels to physical pixels using the display density of the given
 * context's resources.
 */
package bs.offerwall5;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    public static int dpToPx(Context context, float dpVal) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return scale(dpVal, metrics.density);
    }

    public static int scale(float value, float density) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 28.
        return (int) (value * density + 0.5f);
    }
}
