/*
 * Runnable that lengthens a banner row's divider so that the row plus the divider reach the
 * adapter's getCurrentPage value. It reads the measured height, so it only gives a useful result
 * after the row has been measured.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.assets.ui.DimensionUtils;
import app.home.list.SmartListAdapter;

public final class DividerResizer implements Runnable {
    public final BannerHolder holder;
    public final Context context;

    public DividerResizer(BannerHolder holder2, Context context2) {
        this.holder = holder2;
        this.context = context2;
    }

    @Override
    public final void run() {
        int height = this.holder.itemView.getMeasuredHeight();
        // Resizes only when getCurrentPage is larger. For example, 1200 and a 900 px row give a
        // 300 px divider as wide as the screen. Otherwise the divider keeps its size and
        // visibility. The callback must be a SmartListAdapter or the cast throws.
        if (((SmartListAdapter) this.holder.callback).getCurrentPage() > height) {
            int dividerHeight = ((SmartListAdapter) this.holder.callback).getCurrentPage() - height;
            this.holder.dividerView.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.getScreenWidth(this.context), dividerHeight));
            this.holder.dividerView.setVisibility(View.VISIBLE);
        }
    }
}
