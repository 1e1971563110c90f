/*
 * Animator listener whose end callback only defers to the adapter's default, so the end of the
 * animation changes nothing.
 */
package app.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class NoopAnimatorListener extends AnimatorListenerAdapter
{
    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
    }
}
