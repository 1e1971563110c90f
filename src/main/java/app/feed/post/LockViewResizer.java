/*
 * Shows a decorator holder's extendedDivider and, when the adapter's getCurrentPage value is
 * larger than the row's measured height, sizes the divider to the screen width and the difference.
 * Example: 800 against a 500-pixel row gives a 300-pixel divider. It reads getMeasuredHeight, so
 * it must run after the row has been measured.
 */
package app.feed.post;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.assets.ui.DimensionUtils;
import app.home.list.SmartListAdapter;

public final class LockViewResizer implements Runnable {
    public final DecoratorViewHolder holder;
    public final Context context;

    public LockViewResizer(DecoratorViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public final void run() {
        int measuredHeight = holder.itemView.getMeasuredHeight();
        holder.extendedDivider.setVisibility(View.VISIBLE);
        // When the value is equal or smaller, the divider keeps its current layout size.
        if (((SmartListAdapter) holder.listener).getCurrentPage() > measuredHeight) {
            int extraHeight = ((SmartListAdapter) holder.listener).getCurrentPage() - measuredHeight;
            holder.extendedDivider.setLayoutParams(new LinearLayout.LayoutParams(DimensionUtils.getScreenWidth(context), extraHeight));
        }
    }
}
