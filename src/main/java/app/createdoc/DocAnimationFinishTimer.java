/*
 * Last 400 ms step of the close sequence started by DocAnimationDismissTimer; when it runs out it
 * finishes the animation activity, and it does no work per tick.
 */
package app.createdoc;

import android.os.CountDownTimer;

import com.zenmeren.pelriren.docs.coco.CreateDocAnimationActivity;

public final class DocAnimationFinishTimer extends CountDownTimer {
    public final CreateDocAnimationActivity activity;

    public DocAnimationFinishTimer(CreateDocAnimationActivity activity) {
        super(400, 400);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
