// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.ImageInputConfig,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

/** Stand-in for CameraX's androidx.camera.core.impl.ImageInputConfig (a device library, not served). */
public interface ImageInputConfig {
    Config.Option<Integer> OPTION_INPUT_FORMAT = new Config.Option<>("camerax.core.imageInput.inputFormat");
}
