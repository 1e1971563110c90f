/*
 * Both nested-scroll hooks run the default app bar handling first and then
 * stopNestedScrollIfNeeded. The check acts only on non-touch scrolling and stops the target's
 * fling once the bar is at the end it is moving toward.
 */
package com.zenmeren.pelriren.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The app bar behaviour with the fling fix: a nested fling that has reached the list's top stops
 * the list's scrolling, so the app bar does not keep bouncing back.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        // Here only the vertical distance the list did not consume is checked; the pre-scroll hook
        // below checks the whole dy.
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        // Touch scrolling is never stopped; only flings, which arrive as TYPE_NON_TOUCH, are.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // An offset of 0 means fully expanded, and -getTotalScrollRange() means fully
            // collapsed.
            int currOffset = getTopAndBottomOffset();
            // Upward movement with the bar fully expanded, or downward movement with it fully
            // collapsed, has nothing left to move the bar, so the fling is stopped.
            if ((dy < 0 && currOffset == 0) || (dy > 0 && currOffset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
