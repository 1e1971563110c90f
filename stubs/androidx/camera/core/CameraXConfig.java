package androidx.camera.core;

/** Stand-in for CameraX's androidx.camera.core.CameraXConfig (a device library, not served). */
public final class CameraXConfig {

    /** Supplies the configuration CameraX is initialized with. */
    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
