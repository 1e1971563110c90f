/*
 * Wraps a platform capture callback, non-null by the constructor's check, in the app's
 * CameraCaptureCallback type, so CaptureCallbackUtils can add the wrapped callback to a list
 * directly.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;

import java.util.Objects;

public final class DirectCaptureCallback extends impl.CameraCaptureCallback {
    public final CameraCaptureSession.CaptureCallback captureCallback;

    public DirectCaptureCallback(CameraCaptureSession.CaptureCallback captureCallback2) {
        Objects.requireNonNull(captureCallback2, "captureCallback is null");
        this.captureCallback = captureCallback2;
    }
}
