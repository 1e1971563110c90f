/*
 * Creates zoom values bounded by the camera's maximum digital zoom and publishes a ZoomStates
 * snapshot of them as the initial zoomState. It also registers a callback that takes zoomLock and
 * returns false for every result.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.core.f2_2;

import camerautil.ZoomStates;

public final class ZoomController {

    public final CameraController camera;
    public final androidx.lifecycle.n_2<f2_2> zoomState;
    public final ZoomValues zoomProvider;
    public final Object zoomLock = new Object();

    public final Object torchLock = new Object();

    public boolean torchAndZoomEnabled = false;

    public CameraController.CaptureCallback captureCallback  = new CameraController.CaptureCallback() {
        @Override
        public boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
            synchronized (zoomLock) {
                return false;
            }
        }
    };


    public ZoomController(CameraController camera, CameraCharacteristics cameraCharacteristics) {
        this.camera = camera;
        Float zoomMax = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // When the camera reports no maximum digital zoom, 1.0f is passed to ZoomValues as the
        // maximum.
        zoomProvider = new ZoomValues(zoomMax != null ? zoomMax : 1.0f);
        zoomProvider.reset();
        // reset() runs first, so the initial snapshot reflects the reset values.
        zoomState = new androidx.lifecycle.n_2<>(ZoomStates.snapshotOf(zoomProvider));
        camera.addCaptureCallback(captureCallback);
    }


}
