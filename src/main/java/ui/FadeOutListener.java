package ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Removes a view that has faded out (MenuActivity's overlay, once the tab bar is themed), as
 * MenuActivity does at once when there is no theme.
 */
public final class FadeOutListener extends AnimatorListenerAdapter {

    public final View view;

    public FadeOutListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
