/*
 * Adapts platform camera2 capture callbacks to the app's CameraCaptureCallback by forwarding
 * completed and failed captures. Each platform event first goes to the superclass, then to the
 * wrapped callback. A completed capture is passed on as a CaptureResultEvent that pairs the
 * request's tag with the total result. A failure is passed on as a new CameraCaptureFailure built
 * without any of the platform failure's details.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.Objects;

import failure.CameraCaptureFailure;

public final class CaptureCallbackForwarder extends CameraCaptureSession.CaptureCallback {
    public final impl.CameraCaptureCallback callback;

    public CaptureCallbackForwarder(impl.CameraCaptureCallback callback) {
        // Rejecting null here means the two forwarding methods need no null check of their own.
        Objects.requireNonNull(callback, "cameraCaptureCallback is null");
        this.callback = callback;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        this.callback.onCaptureCompleted(new CaptureResultEvent(request.getTag(), result));
    }

    @Override
    public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        super.onCaptureFailed(session, request, failure);
        CameraCaptureFailure captureFailure = new CameraCaptureFailure();
        this.callback.onCaptureFailed(captureFailure);
    }
}
