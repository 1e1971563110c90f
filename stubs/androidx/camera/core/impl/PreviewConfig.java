// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.PreviewConfig,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

/** Stand-in for CameraX's androidx.camera.core.impl.PreviewConfig (a device library, not served): a use case's options. */
public final class PreviewConfig extends OptionsBundle {

    public static final Option<Object> OPTION_PREVIEW_CAPTURE_PROCESSOR = new Option<>("camerax.core.preview.captureProcessor");

    public PreviewConfig(MutableOptionsBundle bundle) {
        super(copy(bundle));
    }
}
