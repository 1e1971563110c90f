// Stand-in for CameraX (a device library, not served): androidx.camera.extensions.HdrImageCaptureExtender,
// with only the members the app calls (see the class comment).
package androidx.camera.extensions;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

/**
 * Stand-in for CameraX's androidx.camera.extensions.HdrImageCaptureExtender (a device library, not
 * served). The vendor extender needs the vendor library; the default one is never available.
 */
public abstract class HdrImageCaptureExtender extends ImageCaptureExtender {

    /** Backed by the device's vendor library: its class is missing where the device has none. */
    public static final class VendorHdrImageCaptureExtender extends HdrImageCaptureExtender {
        public VendorHdrImageCaptureExtender(ImageCapture.Builder builder) {
            throw new NoClassDefFoundError("androidx/camera/extensions/impl/HdrImageCaptureExtenderImpl");
        }

        @Override
        public boolean isExtensionAvailable(CameraSelector cameraSelector) {
            return false;
        }

        @Override
        public void enableExtension(CameraSelector cameraSelector) {
        }
    }

    /** Used without a vendor library: no extension. */
    public static final class DefaultHdrImageCaptureExtender extends HdrImageCaptureExtender {
        @Override
        public boolean isExtensionAvailable(CameraSelector cameraSelector) {
            return false;
        }

        @Override
        public void enableExtension(CameraSelector cameraSelector) {
        }
    }
}
