/*
 * Chooses the future that opening a CaptureSession should return, based on the session's current
 * state, as an async step whose input is the output list. Under the session lock it reads the
 * state ordinal once. Ordinals 0, 1 and 4 give an already failed future with
 * IllegalStateException. Ordinal 2 starts the actual open through a SessionOpenResolver. Any other
 * ordinal gives a failed future with CancellationException.
 */
package app.camera;

import android.hardware.camera2.CameraDevice;

import androidx.fragment.app.StateNames;

import adapter.CallbackToFutureAdapter;
import concurrent.ListenableFuture;
import futures.ImmediateFuture;

import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Opens a capture session on the given camera device, depending on the current session state.
 */
public final class SessionOpenFunction implements futures.AsyncFunction {
    final public CaptureSession session;
    final public impl.SessionConfiguration configuration;
    final public CameraDevice cameraDevice;

    public SessionOpenFunction(CaptureSession session, impl.SessionConfiguration configuration, CameraDevice device) {
        this.session = session;
        this.configuration = configuration;
        this.cameraDevice = device;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        ListenableFuture result;
        final CaptureSession captureSession = session;
        final impl.SessionConfiguration sessionConfig = configuration;
        final CameraDevice cameraDevice2 = cameraDevice;
        // The step's input is cast to a List and passed unchanged to the resolver as the session
        // outputs.
        final List list = (List) obj;
        // The state is read and the open is started inside one lock hold, so the state cannot
        // change in between for code that takes the same lock.
        synchronized (captureSession.lock) {
            int stateOrdinal = SessionStateOrdinals.ordinalOf(captureSession.state);
            if (stateOrdinal == 0 || stateOrdinal == 1) {
                IllegalStateException illegalStateException = new IllegalStateException("openCaptureSession() should not be possible in state: " + StateNames.nameOf(captureSession.state));
                result = new ImmediateFuture.FailedFuture<>(illegalStateException);
            } else if (stateOrdinal == 2) {
                result = CallbackToFutureAdapter.getFuture(new SessionOpenResolver(captureSession, list, sessionConfig, cameraDevice2));
            } else if (stateOrdinal != 4) {
                CancellationException cancellationException = new CancellationException("openCaptureSession() not execute in state: " + StateNames.nameOf(captureSession.state));
                result = new ImmediateFuture.FailedFuture<>(cancellationException);
            } else {
                IllegalStateException illegalStateException2 = new IllegalStateException("openCaptureSession() should not be possible in state: " + StateNames.nameOf(captureSession.state));
                result = new ImmediateFuture.FailedFuture<>(illegalStateException2);
            }
        }
        // No branch throws; every state produces a future, either already failed or pending on the
        // resolver.
        return result;
    }
}
