package app.camera;

import android.hardware.camera2.params.MeteringRectangle;

import java.util.concurrent.Executor;

import adapter.CallbackToFutureAdapter;

/**
 * The focus and metering regions a camera uses, and the pending cancel of a focus action
 * (CameraMaintenanceRunnable 1 clears them).
 */
public final class FocusMeteringControl {

    public final CameraController cameraControl;
    /** The camera's thread, where focus triggers run. */
    public Executor executor = Runnable::run;
    public CaptureResultListener resultListener;
    public CallbackToFutureAdapter.CompleterHandle<Void> cancelCompleter;
    public MeteringRectangle[] afRects = new MeteringRectangle[0];
    public MeteringRectangle[] aeRects = new MeteringRectangle[0];
    public MeteringRectangle[] awbRects = new MeteringRectangle[0];
    public boolean afTriggered;
    public boolean aeTriggered;

    public FocusMeteringControl(CameraController cameraControl) {
        this.cameraControl = cameraControl;
    }

    /** Cancels the auto-focus and/or auto-exposure trigger and applies the change. */
    public void cancelAfAeTrigger(boolean cancelAf, boolean cancelAe) {
        if (cancelAf) {
            afTriggered = false;
        }
        if (cancelAe) {
            aeTriggered = false;
        }
        cameraControl.updateSessionConfig();
    }
}
