// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.ImageOutputConfig,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

/** Stand-in for CameraX's androidx.camera.core.impl.ImageOutputConfig (a device library, not served). */
public interface ImageOutputConfig {
    Config.Option<Integer> OPTION_TARGET_ASPECT_RATIO = new Config.Option<>("camerax.core.imageOutput.targetAspectRatio");
    Config.Option<Integer> OPTION_TARGET_ROTATION = new Config.Option<>("camerax.core.imageOutput.targetRotation");
    Config.Option<android.util.Size> OPTION_TARGET_RESOLUTION = new Config.Option<>("camerax.core.imageOutput.targetResolution");
}
