// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.ImageCaptureConfig,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

/** Stand-in for CameraX's androidx.camera.core.impl.ImageCaptureConfig (a device library, not served): a use case's options. */
public final class ImageCaptureConfig extends OptionsBundle {

    public static final Option<Integer> OPTION_BUFFER_FORMAT = new Option<>("camerax.core.imageCapture.bufferFormat");
    public static final Option<Object> OPTION_CAPTURE_PROCESSOR = new Option<>("camerax.core.imageCapture.captureProcessor");

    public ImageCaptureConfig(MutableOptionsBundle bundle) {
        super(copy(bundle));
    }
}
