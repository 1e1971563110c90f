// Stand-in for CameraX (a device library, not served): androidx.camera.core.a2_2,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import java.util.concurrent.Future;

/**
 * Stand-in for CameraX's SurfaceRequest under its shrunk name a2_2 (a device library, not served):
 * c is the future of the surface the request waits for.
 */
public final class a2_2 {

    public final Future<?> c;

    public a2_2(Future<?> c) {
        this.c = c;
    }
}
