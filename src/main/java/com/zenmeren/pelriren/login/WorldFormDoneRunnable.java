package com.zenmeren.pelriren.login;

import app.camera.ViewUpdateRunnable;

/**
 * caseId 5: a WorldFormActivity whose request came back drops its progress dialog and loading view
 * (as ViewUpdateRunnable's default does for RegistryActivity); any other value redraws a
 * SwipeButton's completed look, as ViewUpdateRunnable 3 does.
 */
public final class WorldFormDoneRunnable implements Runnable {
    public final Object target;
    public final int caseId;

    public WorldFormDoneRunnable(Object target, int caseId) {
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
