/*
 * Runs one of four jobs chosen by action. Action 0 sets a controller's crop rect, 1 applies a use
 * case update to a camera, 2 passes the argument to e_2.a, and any other action runs a loader and
 * stores its outcome in a result holder.
 */
package app.camera;

import android.graphics.Rect;

import androidx.camera.core.UseCase;
import androidx.camera.core.a2_2;

import loader.ValueLoader;
import tasks.ResultHolder;

import java.util.Objects;

public final class ParamRunnable implements Runnable {

    public final Object target;

    public final Object argument;

    public final int action;

    public ParamRunnable(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        if (i == 0) {
            CameraController controller = (CameraController) this.target;
            // The crop rect is set before update so that update sees the new value.
            controller.cropRect = (Rect) this.argument;
            controller.update();
        } else if (i == 1) {
            CameraImpl camera = (CameraImpl) this.target;
            UseCase useCase = (UseCase) this.argument;
            boolean debug = CameraImpl.debugEnabled;
            Objects.requireNonNull(camera);
            camera.debugLog("Use case " + useCase + " UPDATED", null);
            // The attach state is updated before updateSession, so the session is rebuilt from the
            // new use case config.
            camera.useCaseAttachState.updateUseCase(useCase);
            camera.updateSession();
        } else if (i == 2) {
            ((androidx.camera.core.m1_2.e_2) this.target).a((a2_2) this.argument);
        } else {
            ValueLoader valueLoader = (ValueLoader) this.target;
            ResultHolder result = (ResultHolder) this.argument;
            // Any Exception from load goes to setException instead of escaping run; Errors are not
            // caught.
            try {
                result.setResult(valueLoader.load());
            } catch (Exception e) {
                result.setException(e);
            }
        }
    }
}
