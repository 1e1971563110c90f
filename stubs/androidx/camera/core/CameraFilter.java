// Stand-in for CameraX (a device library, not served): androidx.camera.core.CameraFilter,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

/** Stand-in for CameraX's androidx.camera.core.CameraFilter (a device library, not served): picks cameras. */
public interface CameraFilter {

    /** Whether a camera facing lensFacing passes. */
    boolean accepts(int lensFacing);
}
