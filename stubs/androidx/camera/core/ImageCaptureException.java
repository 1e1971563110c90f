// Stand-in for CameraX (a device library, not served): androidx.camera.core.ImageCaptureException,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

/** Stand-in for CameraX's androidx.camera.core.ImageCaptureException (a device library, not served). */
public final class ImageCaptureException extends Exception {

    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
