/*
 * Runnable that shows a gallery row's divider and lengthens it so the row plus the divider reach
 * the adapter's getCurrentPage value. It relies on the measured row height.
 */
package app.feed.post;

import android.view.View;
import android.widget.LinearLayout;

import app.assets.ui.DimensionUtils;
import app.home.list.SmartListAdapter;

public final class GalleryDividerResizer implements Runnable {
    public final GalleryHolder holder;

    public GalleryDividerResizer(GalleryHolder holder2) {
        this.holder = holder2;
    }

    @Override
    public final void run() {
        int height = this.holder.itemView.getMeasuredHeight();
        // Unlike DividerResizer, the divider is made visible even when no resize happens. Only its
        // height depends on the comparison, for example 1000 minus an 800 px row gives 200 px.
        this.holder.dividerView.setVisibility(View.VISIBLE);
        if (((SmartListAdapter) this.holder.callback).getCurrentPage() > height) {
            int dividerHeight = ((SmartListAdapter) this.holder.callback).getCurrentPage() - height;
            this.holder.dividerView.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.getScreenWidth(this.holder.context), dividerHeight));
        }
    }
}
