// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.utils.Threads,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl.utils;

import android.os.Looper;

/** Stand-in for CameraX's androidx.camera.core.impl.utils.Threads (a device library, not served). */
public final class Threads {

    private Threads() {
    }

    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
