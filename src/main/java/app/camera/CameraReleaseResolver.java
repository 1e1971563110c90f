/*
 * Supplies the completer for a camera's release future. attachCompleter stores the completer in
 * the CameraImpl target and returns a tag naming that camera. It allows one release per camera: a
 * second call finds releaseCompleter already set, and the state check fails.
 */
package app.camera;

import adapter.CallbackToFutureAdapter;
import checks.Preconditions;
import events.EventSource;

public final class CameraReleaseResolver implements CallbackToFutureAdapter.Resolver, EventSource.Listener {
    public final Object target;

    public CameraReleaseResolver(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.CompleterHandle completer) {
        CameraImpl cameraImpl = (CameraImpl) this.target;
        boolean noCompleter = true;
        if (cameraImpl.releaseCompleter != null) {
            noCompleter = false;
        }
        // The check runs before the assignment, so a failed second release leaves the first
        // completer in place.
        Preconditions.checkState(noCompleter, "Camera can only be released once, so release completer should be null on creation.");
        cameraImpl.releaseCompleter = completer;
        StringBuilder builder = new StringBuilder("Release[camera=");
        builder.append(cameraImpl);
        builder.append("]");
        // The returned value is only a descriptive tag of the form Release[camera=...], built from
        // the camera's toString.
        return builder.toString();
    }
}
