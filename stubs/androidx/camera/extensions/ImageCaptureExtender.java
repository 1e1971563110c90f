// Stand-in for CameraX (a device library, not served): androidx.camera.extensions.ImageCaptureExtender,
// with only the members the app calls (see the class comment).
package androidx.camera.extensions;

import androidx.camera.core.CameraSelector;

/** Stand-in for CameraX's androidx.camera.extensions.ImageCaptureExtender (a device library, not served). */
public abstract class ImageCaptureExtender {

    /** Whether the vendor extension exists for the selected camera. */
    public abstract boolean isExtensionAvailable(CameraSelector cameraSelector);

    /** Applies the extension to the builder's configuration. */
    public abstract void enableExtension(CameraSelector cameraSelector);
}
