// Stands in for AndroidX's androidx.percentlayout.widget.PercentRelativeLayout (the percent-layout
// library, not served): a RelativeLayout that the game's hotspot image and zones are laid out in.
// Only what the app uses: the view itself, inflated from the layouts.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
