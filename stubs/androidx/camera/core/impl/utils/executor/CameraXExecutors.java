// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.utils.executor.CameraXExecutors,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

/** Stand-in for CameraX's androidx.camera.core.impl.utils.executor.CameraXExecutors (a device library, not served). */
public final class CameraXExecutors {

    private CameraXExecutors() {
    }

    /** Runs each task at once on the calling thread. */
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
