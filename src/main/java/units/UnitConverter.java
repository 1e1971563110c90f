package units;

import android.content.Context;
import android.content.res.Resources;

/**
 * Density-independent pixels to pixels, with the given context's density or the system's.
 */
public final class UnitConverter {

    private UnitConverter() {
    }

    /** dp in pixels with the system density. */
    public static int toPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return toPx(dp);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
