// Stand-in for CameraX (a device library, not served): androidx.camera.core.impl.LensFacingCameraFilter,
// with only the members the app calls (see the class comment).
package androidx.camera.core.impl;

import androidx.camera.core.CameraFilter;

/** Stand-in for CameraX's androidx.camera.core.impl.LensFacingCameraFilter (a device library, not served). */
public final class LensFacingCameraFilter implements CameraFilter {

    private final int lensFacing;

    public LensFacingCameraFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    @Override
    public boolean accepts(int lensFacing) {
        return this.lensFacing == lensFacing;
    }
}
