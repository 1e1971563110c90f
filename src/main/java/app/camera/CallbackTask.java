package app.camera;

import adapter.CallbackToFutureAdapter;
import futures.Futures;

/**
 * caseId selects the target's type: 1 a CameraImpl whose release completes completer, anything else
 * CameraX, whose shutdown completes completer.
 */
public final class CallbackTask implements Runnable {
    public final Object target;
    public final CallbackToFutureAdapter.CompleterHandle completer;
    public final int caseId;

    public CallbackTask(Object target, CallbackToFutureAdapter.CompleterHandle completer, int caseId) {
        this.target = target;
        this.completer = completer;
        this.caseId = caseId;
    }

    @Override
    public void run() {
        if (caseId == 1) {
            Futures.propagateTransform(false, ((CameraImpl) target).releaseInternal(), completer, Runnable::run);
            return;
        }
        completer.set(null);
    }
}
