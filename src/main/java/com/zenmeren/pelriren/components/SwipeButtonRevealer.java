/*
 * Reveals the comment link on a SwipeButton after it reaches its completed look. It fades
 * commentText in over 500 ms and, over the same 500 ms, animates completedText's padding so the
 * text shifts up within a fixed total height.
 */
package com.zenmeren.pelriren.components;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;

public final class SwipeButtonRevealer implements Runnable {

    public final SwipeButton button;

    public SwipeButtonRevealer(SwipeButton button) {
        this.button = button;
    }

    @Override
    public final void run() {
        // A swipe whose request already failed is back to its pending look: no comment link.
        if (button.completedText.getVisibility() != View.VISIBLE) {
            return;
        }
        button.commentText.setVisibility(View.VISIBLE);
        AlphaAnimation transparentToOpaqueAnimation = new AlphaAnimation(0f, 1f);
        transparentToOpaqueAnimation.setDuration(500);
        transparentToOpaqueAnimation.setFillAfter(true);
        button.commentText.startAnimation(transparentToOpaqueAnimation);

        // Bottom padding runs from paddingSize to 22.8 dp in pixels, and top padding is 29 dp
        // minus that value, so their sum stays at 29 dp; at density 2 the bottom ends at 45 px and
        // the top at 58 - 45 = 13 px.
        ValueAnimator slideAnimator = ValueAnimator.ofInt(SwipeButton.paddingSize,
                (int) (22.8 * button.density));

        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                button.completedText.setPadding(SwipeButton.paddingSize,
                        (int) (29 * button.density) - (Integer) animation.getAnimatedValue(),
                        SwipeButton.paddingSize,
                        (Integer) animation.getAnimatedValue());
            }
        });

        slideAnimator.setDuration(500);
        slideAnimator.start();
    }
}
