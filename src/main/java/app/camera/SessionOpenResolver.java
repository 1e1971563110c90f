/*
 * Binds a future's completer to the opening of a capture session. When CallbackToFutureAdapter
 * calls attachCompleter, the stored outputs, configuration and device are passed with the
 * completer to openCaptureSessionLocked under the session lock. The method then returns a tag
 * naming the session. SessionOpenFunction creates this resolver only in the one state it treats as
 * openable.
 */
package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;

import adapter.CallbackToFutureAdapter;

import java.util.List;

public final class SessionOpenResolver implements CallbackToFutureAdapter.Resolver {
    public final CaptureSession session;
    public final List outputs;
    public final impl.SessionConfiguration configuration;
    public final CameraDevice cameraDevice;

    public SessionOpenResolver(CaptureSession captureSession, List list, impl.SessionConfiguration sessionConfig, CameraDevice cameraDevice2) {
        this.session = captureSession;
        this.outputs = list;
        this.configuration = sessionConfig;
        this.cameraDevice = cameraDevice2;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.CompleterHandle completer) throws CameraAccessException {
        CaptureSession captureSession = this.session;
        List list = this.outputs;
        impl.SessionConfiguration sessionConfiguration = this.configuration;
        CameraDevice cameraDevice2 = this.cameraDevice;
        // The open call and the tag building both run under captureSession.lock. A
        // CameraAccessException from the open propagates out of attachCompleter.
        synchronized (captureSession.lock) {
            captureSession.openCaptureSessionLocked(completer, list, sessionConfiguration, cameraDevice2);
            StringBuilder builder = new StringBuilder("openCaptureSession[session=");
            builder.append(captureSession);
            builder.append("]");
            return builder.toString();
        }
    }
}
