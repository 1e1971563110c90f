package units;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Density-independent pixels to pixels. */
public final class Dimens {
    private Dimens() {
    }

    /** dp on the system's display metrics. */
    public static int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }

    /** dp on the context's display metrics. */
    public static int toPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
