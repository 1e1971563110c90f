package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slides a bar (a list's header or search container) open or shut: its height and alpha run from
 * one value to the other; a bar being shown is made visible first, one being hidden is gone at
 * the end.
 */
public final class ViewAnimator {

    private ViewAnimator() {
    }

    public static ValueAnimator animateHeight(final boolean show, final View view, int fromHeight, int toHeight, final float fromAlpha, final float toAlpha, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
                view.setAlpha(fromAlpha + (toAlpha - fromAlpha) * animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * The same, with a control that belongs to the bar (the search button): it is shown or hidden
     * with it (anchorVisible) once the bar has moved, and the screen's root is laid out again.
     */
    public static ValueAnimator animateWithAnchor(boolean show, View view, int fromHeight, int toHeight, float fromAlpha, float toAlpha, long duration, final View anchor, final View root, final boolean anchorVisible) {
        ValueAnimator animator = animateHeight(show, view, fromHeight, toHeight, fromAlpha, toAlpha, duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (anchor != null) {
                    anchor.setVisibility(anchorVisible ? View.VISIBLE : View.GONE);
                }
                if (root != null) {
                    root.requestLayout();
                }
            }
        });
        return animator;
    }
}
