// Stand-in for CameraX (a device library, not served): androidx.camera.core.UseCase,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import androidx.camera.core.impl.Config;

/**
 * Stand-in for CameraX's androidx.camera.core.UseCase (a device library, not served): a use case and
 * its configuration, attached to a camera while bound.
 */
public abstract class UseCase {

    public final Config config;
    CameraSelector boundCamera;

    protected UseCase(Config config) {
        this.config = config;
    }

    void onAttach(CameraSelector camera) {
        boundCamera = camera;
        onStateAttached();
    }

    void onDetach() {
        boundCamera = null;
    }

    /** Called once the use case is attached to its camera. */
    public void onStateAttached() {
    }
}
