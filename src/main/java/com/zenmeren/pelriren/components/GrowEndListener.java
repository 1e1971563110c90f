/*
 * Animator listener whose onAnimationEnd only calls the superclass, so attaching it changes
 * nothing on end.
 */
package com.zenmeren.pelriren.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class GrowEndListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
