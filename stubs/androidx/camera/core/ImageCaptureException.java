package androidx.camera.core;

/** Stand-in for CameraX's androidx.camera.core.ImageCaptureException (a device library, not served). */
public final class ImageCaptureException extends Exception {

    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
