package androidx.camera.core;

/** Stand-in for CameraX's androidx.camera.core.CameraControl.OperationCanceledException (a device library, not served). */
public final class OperationCanceledException extends Exception {

    public OperationCanceledException(String message) {
        super(message);
    }
}
