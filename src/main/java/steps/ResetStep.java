package steps;

import app.camera.ActivityTaskRunnable;

/**
 * Posted by SwipeButtonUploadFile.setCompleted (caseId 2, the only one used): redraws the button's
 * completed look, as ActivityTaskRunnable 3 does, once the button has been laid out.
 */
public final class ResetStep implements Runnable {
    public final Object target;
    public final int caseId;

    public ResetStep(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        new ActivityTaskRunnable(target, 3).run();
    }
}
