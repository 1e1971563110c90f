/*
 * A touch on the activity's touch area disables that area, slides the top panel in, and schedules
 * the panel to slide out 2000 ms later and re-enable the area. While the activity's animating flag
 * is set, that delayed step does nothing, so the panel stays up and the area stays disabled.
 * CompletionAnimator installs this listener and clears the flag at the end of its sequence.
 */
package app.screen;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bizfit.geppsac.R;

public final class PeekOnTouchListener implements View.OnTouchListener {
    public final BaseDocActivity activity;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BaseDocActivity activity = this.activity;
        (this.activity.getTouchArea()).setEnabled(false);
        activity.topPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_top));
        this.activity.topPanel.setVisibility(View.VISIBLE);
        this.activity.topPanel.postDelayed(new Runnable() {
            @Override
            public final void run() {
                BaseDocActivity activity = PeekOnTouchListener.this.activity;
                if (!activity.animating) {
                    activity.topPanel.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_top));
                    activity.topPanel.setVisibility(View.GONE);
                    activity.getTouchArea().setEnabled(true);
                }
            }
        }, 2000L);
        // Returning true consumes the event, so the view's own touch handling does not run.
        return true;
    }

    public PeekOnTouchListener(BaseDocActivity activity) {
        this.activity = activity;
    }
}
