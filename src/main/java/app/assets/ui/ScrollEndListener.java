/*
 * Scroll listener that loads more results when a scroll view reaches its end. On each scroll
 * change it compares the bottom of the last child with the bottom of the visible area and, when
 * they match exactly, moves the activity to the next page.
 */
package app.assets.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.zenmeren.pelriren.utils.WelreTiaActivity;

public final class ScrollEndListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ScrollView scrollView;
    public final WelreTiaActivity activity;

    public ScrollEndListener(WelreTiaActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChanged() {
        View view = this.scrollView.getChildAt(this.scrollView.getChildCount() - 1);
        int bottom = view.getBottom();
        // Example: a child bottom of 2000, scrollY of 1200 and height of 800 give 2000 - 2000 = 0,
        // so the next page loads.
        int sy = this.scrollView.getScrollY();
        // Loads the next page once the bottom of the content is reached
        if (bottom - (sy + this.scrollView.getHeight()) == 0) {
            WelreTiaActivity welreTiaActivity = this.activity;
            // The page goes up before the switch. Mode 0 calls loadPage, 1 repeats search with the
            // saved query and 2 calls loadFiltered; any other mode raises the page but loads
            // nothing.
            welreTiaActivity.page = welreTiaActivity.page + 1;
            switch (this.activity.mode) {
                case 0:
                    this.activity.loadPage(this.activity.page);
                    break;
                case 1:
                    WelreTiaActivity.search(this.activity, this.activity.page, this.activity.query);
                    break;
                case 2:
                    this.activity.loadFiltered(this.activity.filter, this.activity.page);
                    break;
            }
        }
    }
}
