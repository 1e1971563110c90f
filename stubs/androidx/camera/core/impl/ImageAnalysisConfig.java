// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.ImageAnalysisConfig,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

/** Stand-in for CameraX's androidx.camera.core.impl.ImageAnalysisConfig (a device library, not served): a use case's options. */
public final class ImageAnalysisConfig extends OptionsBundle {

    public ImageAnalysisConfig(MutableOptionsBundle bundle) {
        super(copy(bundle));
    }
}
