package androidx.camera.core;

import app.camera.ViewUpdateRunnable;

/**
 * The app's own runnable, placed in this package by the shrinker: with caseId 2 (the only one used)
 * it redraws a SwipeButton's completed look, as ViewUpdateRunnable 3 does, once the button has been
 * laid out.
 */
public final class h0_2 implements Runnable {
    public final Object target;
    public final int caseId;

    public h0_2(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        new ViewUpdateRunnable(target, 3).run();
    }
}
