/*
 * Hides the swipe button's explosion image with GONE once the attached animation ends, so it stops
 * taking layout space; the superclass call keeps the adapter's default behaviour.
 */
package app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.zenmeren.pelriren.components.SwipeButton;

public final class HideOnAnimationEndListener extends AnimatorListenerAdapter
{
    public final SwipeButton button;

    public HideOnAnimationEndListener(final SwipeButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        this.button.explosionImage.setVisibility(View.GONE);
    }
}
