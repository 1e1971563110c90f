package androidx.camera.core;

import com.zenmeren.pelriren.login.WorldFormActivity;

import app.camera.ViewUpdateRunnable;

/**
 * The app's own runnable, placed in this package by the shrinker. caseId 5: a WorldFormActivity
 * whose request came back drops its progress dialog and loading view (as ViewUpdateRunnable's
 * default does for RegistryActivity); any other value (SwipeButton uses 4) redraws a SwipeButton's
 * completed look, as ViewUpdateRunnable 3 does.
 */
public final class d2_2 implements Runnable {
    public final Object target;
    public final int caseId;

    public d2_2(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        if (caseId == 5) {
            WorldFormActivity activity = (WorldFormActivity) target;
            activity.dismissProgress();
            activity.hideLoading();
            return;
        }
        new ViewUpdateRunnable(target, 3).run();
    }
}
