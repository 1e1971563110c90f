package cameracore;

/** A capture callback that can be triggered once its capture is issued. */
public interface CameraCaptureCallback {

    void trigger();
}
