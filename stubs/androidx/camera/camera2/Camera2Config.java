// Stand-in for CameraX (a device library, not served): androidx.camera.camera2.Camera2Config,
// with only the members the app calls (see the class comment).
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

/**
 * Stand-in for CameraX's androidx.camera.camera2.Camera2Config (a device library, not served): the
 * default provider named by the androidx_camera_default_config_provider string.
 */
public final class Camera2Config {

    private Camera2Config() {
    }

    public static final class DefaultProvider implements CameraXConfig.Provider {
        @Override
        public CameraXConfig getCameraXConfig() {
            return new CameraXConfig();
        }
    }
}
