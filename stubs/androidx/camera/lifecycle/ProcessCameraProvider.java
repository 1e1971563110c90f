// Stand-in for CameraX (a device library, not served): androidx.camera.lifecycle.ProcessCameraProvider,
// with only the members the app calls (see the class comment).
package androidx.camera.lifecycle;

import androidx.camera.core.CameraX;

/** Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (a device library, not served). */
public final class ProcessCameraProvider {

    public final CameraX cameraX;

    private ProcessCameraProvider(CameraX cameraX) {
        this.cameraX = cameraX;
    }

    /** The provider over an initialized CameraX. */
    public static ProcessCameraProvider of(CameraX cameraX) {
        return new ProcessCameraProvider(cameraX);
    }
}
