/*
 * Holds a capture callback that takes mStateLock and returns false for every result. The
 * constructor registers it with the given CameraController.
 */
package app.camera;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Encapsulates flash related features of a {@link CameraController}.
 */
public final class FlashController {
    public boolean flashEnabled;

    /**
     * mStateLock is declared after this field, but the callback reads it only when invoked, not
     * when it is created.
     */
    public final CameraController.CaptureCallback captureCallback = new CameraController.CaptureCallback() {
        @Override
        public boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
            synchronized (mStateLock) {
                return false;
            }
        }

    };

    public final Object mStateLock = new Object();
    public final Object mFlashLock = new Object();

    public FlashController(CameraController camera, CameraCharacteristics cameraCharacteristics) {
        // The flash availability and the torch state are read but not kept.
        Boolean available = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (available == null) {
            available = false;
        }

        androidx.lifecycle.n_2<Integer> torchState = new androidx.lifecycle.n_2<>(0);
        // Registration happens after all field initializers have run, so mStateLock is already set
        // before any result can reach the callback.
        camera.addCaptureCallback(captureCallback);
    }
}
