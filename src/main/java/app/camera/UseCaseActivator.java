/*
 * Runs one of two deferred actions by caseId. Case 0 marks a use case active on a CameraImpl and
 * then refreshes the camera's capture session config. Any other caseId passes the consumer a
 * SurfaceRequestResult built with code 3 and the payload surface.
 */
package app.camera;

import android.view.Surface;

import androidx.camera.core.SurfaceRequestResult;
import androidx.camera.core.UseCase;

import consumer.ResultConsumer;

import java.util.Objects;

public final class UseCaseActivator implements Runnable {
    public final Object target;
    public final Object payload;
    public final int caseId;


    public UseCaseActivator(Object target, Object payload, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (caseId != 0) {
            ResultConsumer resultConsumer = (ResultConsumer) target;
            Surface surface = (Surface) payload;
            resultConsumer.accept(new SurfaceRequestResult(3, surface));
            return;
        }
        CameraImpl cameraImpl = (CameraImpl) target;
        UseCase useCase = (UseCase) payload;
        Objects.requireNonNull(cameraImpl);
        cameraImpl.debugLog("Use case " + useCase + " ACTIVE", null);
        try {
            // The active flag is set first, then updateUseCase and updateCaptureSessionConfig run;
            // ReleaseTaskRunnable case 0 follows the same pattern when it clears the flag.
            cameraImpl.useCaseAttachState.getOrCreateAttachInfo(useCase).active = true;
            cameraImpl.useCaseAttachState.updateUseCase(useCase);
            cameraImpl.updateCaptureSessionConfig();
        } catch (NullPointerException e) {
            cameraImpl.debugLog("Failed to set already detached use case active", null);
        }
    }
}
