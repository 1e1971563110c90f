/*
 * Appends the platform capture callback that corresponds to an app-level CameraCaptureCallback to
 * the given list. A DirectCaptureCallback contributes the platform callback it wraps, and other
 * plain callbacks are wrapped in a new CaptureCallbackForwarder.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;

import java.util.List;
import java.util.Objects;

public final class CaptureCallbackUtils {

    public static void addCallback(impl.CameraCaptureCallback callback,
                            List<CameraCaptureSession.CaptureCallback> captureCallbacks) {
        if (callback instanceof impl.ComboCaptureCallback) {
            Objects.requireNonNull((impl.ComboCaptureCallback) callback);
            throw  null;
        } else if (callback instanceof DirectCaptureCallback) {
            // Unwrapping adds the original platform callback itself, with no forwarder layered
            // around it.
            captureCallbacks.add(((DirectCaptureCallback) callback).captureCallback);
        } else {
            captureCallbacks.add(new CaptureCallbackForwarder(callback));
        }
    }
}
