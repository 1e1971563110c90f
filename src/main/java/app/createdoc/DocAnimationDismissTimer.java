/*
 * Starts the timed close of the animation screen: after 4000 ms it dismisses the animation dialog
 * and starts a 400 ms DocAnimationFinishTimer, so the activity finishes about 4.4 seconds after
 * this timer starts.
 */
package app.createdoc;

import android.os.CountDownTimer;

import com.zenmeren.pelriren.docs.coco.CreateDocAnimationActivity;

public final class DocAnimationDismissTimer extends CountDownTimer {
    public final CreateDocAnimationActivity activity;

    public DocAnimationDismissTimer(CreateDocAnimationActivity activity) {
        super(4000, 4000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.animationDialog.dismiss();
        DocAnimationFinishTimer finishTimer = new DocAnimationFinishTimer(activity);
        finishTimer.start();
    }
}
