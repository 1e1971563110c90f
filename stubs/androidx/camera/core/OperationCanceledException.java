// Stand-in for CameraX (a device library, not served): androidx.camera.core.OperationCanceledException,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

/** Stand-in for CameraX's androidx.camera.core.CameraControl.OperationCanceledException (a device library, not served). */
public final class OperationCanceledException extends Exception {

    public OperationCanceledException(String message) {
        super(message);
    }
}
