/*
 * Plays the shrink half of a pulse on a SwipeButton's tick image. It builds a fresh pair of scale
 * animators on tickImage, runs them together as one set and hides the image when the set ends.
 */
package com.zenmeren.pelriren.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class SwipeButtonShrinkAnimator implements Runnable {

    public final SwipeButton button;
    public final ObjectAnimator scaleXAnimator;
    public final ObjectAnimator scaleYAnimator;

    public SwipeButtonShrinkAnimator(SwipeButton button, ObjectAnimator scaleXAnimator, ObjectAnimator scaleYAnimator) {
        this.button = button;
        this.scaleXAnimator = scaleXAnimator;
        this.scaleYAnimator = scaleYAnimator;
    }

    @Override
    public final void run() {
        // Shrinks tickImage from 3x to 2.1x on both axes over 400 ms. It is set GONE when the
        // animation ends.
        AnimatorSet shrinkAnimation = new AnimatorSet();
        // The explicit start value of 3 means the image jumps to 3x at the start even if its
        // current scale differs.
        ObjectAnimator shrinkYAnimator = ObjectAnimator.ofFloat(button.tickImage, "scaleY",
                3f, 2.1f);
        shrinkYAnimator.setDuration(400);
        ObjectAnimator shrinkXAnimator = ObjectAnimator.ofFloat(button.tickImage, "scaleX",
                3f, 2.1f);
        shrinkXAnimator.setDuration(400);

        // ShrinkEndListener adds nothing on end, so it does not do the hiding; that is left to the
        // set-level listener below.
        shrinkYAnimator.addListener(new ShrinkEndListener());

        shrinkAnimation.playTogether(shrinkXAnimator, shrinkYAnimator);

        // Listening on the set rather than on one animator hides tickImage once, after both the X
        // and the Y animation have finished.
        shrinkAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                button.tickImage.setVisibility(View.GONE);
            }
        });
        // Like any ValueAnimator, the set must be started on a thread that has a Looper, normally
        // the UI thread.
        shrinkAnimation.start();
    }
}
