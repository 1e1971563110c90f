/*
 * Runs one UI or camera job chosen by action. Action 0 updates a camera controller, action 1 runs
 * a scheduled camera reopen unless it was cancelled, and any other action restyles the menu's tab
 * bar and fades out its overlay.
 */
package app.camera;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import network.NetworkUtils;
import app.assets.ui.DrawableFactory;
import ui.FadeOutListener;

import com.zenmeren.pelriren.menu.MenuActivity;
import com.google.android.material.tabs.TabLayout;

public final class UiActionRunnable implements Runnable {

    public final Object target;

    public final int action;

    public UiActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((CameraController) this.target).update();
                return;
            case 1:
                CameraImpl.DeviceStateCallback.ReopenTask reopenTask = (CameraImpl.DeviceStateCallback.ReopenTask) this.target;
                // A cancelled task returns without doing anything.
                if (!reopenTask.cancelled) {
                    // checkState throws IllegalStateException unless the camera is in state 6 when
                    // the reopen runs.
                    androidx.core.util.Preconditions.checkState(reopenTask.this$1.this$0.state == 6, null);
                    reopenTask.this$1.this$0.reopen();
                    return;
                }
                return;
            default:
                MenuActivity menuActivity = (MenuActivity) this.target;
                menuActivity.tabLayout.setBackgroundColor(menuActivity.themeColors.getBackgroundColor());
                // Unselected tabs use the text color passed through withAlpha with 70; the
                // selected tab uses the full color.
                menuActivity.tabLayout.setTabTextColors(DrawableFactory.withAlpha(menuActivity.themeColors.getTextColor(), 70), menuActivity.themeColors.getTextColor());
                menuActivity.tabLayout.refreshDrawableState();
                View view = menuActivity.overlayView;
                // Fades the overlay's alpha from 1 to 0 over 500 ms, speeding up as it goes;
                // FadeOutListener is given the same view.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                ofFloat.setInterpolator(new AccelerateInterpolator());
                ofFloat.setDuration(500L);
                animatorSet.addListener(new FadeOutListener(view));
                animatorSet.play(ofFloat);
                animatorSet.start();
                // AnimatorSet.start returns at once, so the content refreshes while the fade is
                // still running.
                menuActivity.refreshContent();
                return;
        }
    }
}
