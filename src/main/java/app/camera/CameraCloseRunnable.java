/*
 * Runs one of three jobs chosen by action, using the target and argument fixed at construction.
 * Action 0 drops a capture callback from a controller's listener registry. Action 1 detaches use
 * cases from a camera, then either closes the camera or rebuilds its session. Any other action
 * passes an image owner's outer instance to an availability listener. Each branch casts target and
 * argument to the types it needs, so a mismatch with action ends in ClassCastException.
 */
package app.camera;

import android.text.TextUtils;

import androidx.camera.core.UseCase;
import androidx.camera.core.o1_2$b;

import cameraconfig.CameraCaptureCallback;
import cameraconfig.ImageSource;
import network.NetworkUtils;
import logging.DateFormatter;
import executor.MainExecutor;
import helpers.StateNames;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public final class CameraCloseRunnable implements Runnable {

    /**
     * Object the branch acts on; its type must match the action.
     */
    public final Object target;

    public final Object argument;

    /**
     * 0 and 1 pick the first two branches; any other value picks the last.
     */
    public final int action;

    public CameraCloseRunnable(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        if (i == 0) {
            CameraController controller = (CameraController) this.target;
            CameraCaptureCallback callback = (CameraCaptureCallback) this.argument;
            CameraController.ListenerRegistry registry = controller.listeners;
            // The callback is removed from both collections together, so no executor is left
            // behind for a removed callback.
            registry.callbacks.remove(callback);
            registry.callbackExecutors.remove(callback);
        } else if (i == 1) {
            CameraImpl camera = (CameraImpl) this.target;
            Collection<UseCase> collection = (Collection) this.argument;
            boolean debug = CameraImpl.debugEnabled;
            Objects.requireNonNull(camera);
            // Only use cases the attach state reports as attached are detached and collected here;
            // the rest of the collection is skipped.
            ArrayList detachedUseCases = new ArrayList();
            for (UseCase useCase : collection) {
                if (camera.useCaseAttachState.isUseCaseAttached(useCase)) {
                    camera.useCaseAttachState.setUseCaseDetached(useCase);
                    detachedUseCases.add(useCase);
                }
            }
            // With nothing detached, the method ends without logging, refreshing or closing.
            if (!detachedUseCases.isEmpty()) {
                camera.debugLog("Use cases [" + TextUtils.join(", ", detachedUseCases) + "] now DETACHED for camera", null);
                // If any detached use case is an m1_2, cameraControl must be non-null, otherwise
                // NullPointerException is thrown.
                Iterator it = detachedUseCases.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (((UseCase) it.next()) instanceof androidx.camera.core.m1_2) {
                        Objects.requireNonNull(camera.cameraControl);
                        break;
                    }
                }
                ((MainExecutor) DateFormatter.mainThreadExecutor()).execute(new ActivityTaskRunnable(detachedUseCases, 0));
                camera.refreshRepeating();
                // The camera closes only when no use case is left attached; otherwise the session
                // is updated and reset.
                if (camera.useCaseAttachState.getAttachedUseCases().isEmpty()) {
                    camera.cameraControl.setActive(false);
                    camera.resetCaptureSession(false);
                    // A new release future is taken before the state-dependent close below.
                    camera.releaseFuture = camera.releaseTracker.createReleaseFuture();
                    camera.debugLog("Closing camera.", null);
                    // Ordinal 1 requires no open device; 3 closes the device; 2 or 5 cancel a
                    // pending reopen and finish closing only if one was cancelled; other states
                    // are just logged.
                    int stateIndex = StateOrdinals.ordinal(camera.state);
                    if (stateIndex == 1) {
                        androidx.core.util.Preconditions.checkState(camera.cameraDevice == null, null);
                        camera.setState(1);
                    } else if (stateIndex == 3) {
                        camera.setState(5);
                        camera.closeCamera(false);
                    } else if (stateIndex == 2 || stateIndex == 5) {
                        boolean reopenCancelled = camera.stateCallback.cancelScheduledReopen();
                        camera.setState(5);
                        if (reopenCancelled) {
                            androidx.core.util.Preconditions.checkState(camera.isSessionClosed(), null);
                            camera.finishClose();
                        }
                    } else {
                        camera.debugLog("close() ignored due to being in state: " + StateNames.nameOf(camera.state), null);
                    }
                } else {
                    camera.updateSession();
                    camera.resetCaptureSession(false);
                    // In state 4 the camera is opened again after the session reset.
                    if (camera.state == 4) {
                        camera.openCamera();
                    }
                }
            }
        } else {
            o1_2$b imageOwner = (o1_2$b) this.target;
            ((ImageSource.AvailabilityListener) this.argument).onImageAvailable(imageOwner.this$0);
        }
    }
}
