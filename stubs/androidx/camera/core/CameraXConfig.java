// Stand-in for CameraX (a device library, not served): androidx.camera.core.CameraXConfig,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

/** Stand-in for CameraX's androidx.camera.core.CameraXConfig (a device library, not served). */
public final class CameraXConfig {

    /** Supplies the configuration CameraX is initialized with. */
    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
