/*
 * Moves the swipe button's knob to each frame's x value while the animation runs. It reads that
 * value from the animator it was built with rather than the one passed in, and the value must be a
 * Float for the cast to succeed.
 */
package app.fragment;

import android.animation.ValueAnimator;

import com.zenmeren.pelriren.components.SwipeButton;

public final class SwipeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final SwipeButton button;
    public final ValueAnimator animator;

    public SwipeAnimatorUpdateListener(final SwipeButton button, final ValueAnimator animator) {
        this.button = button;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        this.button.knob.setX((float)this.animator.getAnimatedValue());
    }
}
