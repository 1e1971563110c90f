package app.camera;

import android.hardware.camera2.TotalCaptureResult;

/** Told of each capture result; returns true once it has seen the result it waits for. */
public interface CaptureResultListener {

    boolean onCaptureResult(TotalCaptureResult result);
}
