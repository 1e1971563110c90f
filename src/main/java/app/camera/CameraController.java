package app.camera;

import java.util.HashSet;
import java.util.Set;

/**
 * A camera's controls: the session's capture-result listeners, and the repeating request that
 * updateSessionConfig rebuilds from the current state.
 */
public final class CameraController {

    public final SessionCallback sessionCallback = new SessionCallback();
    public int sessionConfigVersion;

    /** Rebuilds the session's repeating request. */
    public void updateSessionConfig() {
        sessionConfigVersion++;
    }

    /** Applies the pending control state. */
    public void update() {
        updateSessionConfig();
    }

    /** The listeners that each capture result is handed to. */
    public static final class SessionCallback {
        public final Set<CaptureResultListener> callbacks = new HashSet<>();
    }
}
