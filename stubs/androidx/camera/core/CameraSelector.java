// Stand-in for CameraX (a device library, not served): androidx.camera.core.CameraSelector,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import androidx.camera.core.CameraFilter;

import java.util.LinkedHashSet;

/** Stand-in for CameraX's androidx.camera.core.CameraSelector (a device library, not served). */
public final class CameraSelector {

    public static final int LENS_FACING_BACK = 1;

    public final LinkedHashSet<CameraFilter> cameraFilters;

    public CameraSelector(LinkedHashSet<CameraFilter> cameraFilters) {
        this.cameraFilters = cameraFilters;
    }
}
