/*
 * Every touch entry point and the nested-scroll start check locked before handing off to
 * BottomSheetBehavior. While locked, drags and nested scrolls never reach the sheet, and setting
 * locked takes effect from the next such call.
 */
package com.zenmeren.pelriren.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** A bottom sheet that the user cannot drag while locked (its state is then set only in code). */
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Read by all three overrides on each call.
     */
    public boolean locked;

    public LockableBottomSheetBehavior() {
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        // The && short-circuits, so while locked the parent behaviour never sees the event.
        // Returning false leaves the touch to the sheet's own child views.
        return !locked && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return !locked && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Refusing the start means this behaviour is not taken into that nested scroll, so its
        // later scroll and fling calls do not move the sheet.
        return !locked && super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type);
    }
}
