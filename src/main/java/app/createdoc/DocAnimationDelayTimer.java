/*
 * Waits one 4000 ms period and then asks the animation activity to close its animation; onTick
 * does nothing because the tick interval equals the total time.
 */
package app.createdoc;

import android.os.CountDownTimer;

import com.zenmeren.pelriren.docs.coco.CreateDocAnimationActivity;

public final class DocAnimationDelayTimer extends CountDownTimer {
    public final CreateDocAnimationActivity activity;

    public DocAnimationDelayTimer(CreateDocAnimationActivity activity) {
        super(4000, 4000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.closeAnimation();
    }
}
