// Stand-in for CameraX (a device library, not served): androidx.camera.core.ProcessingSurface,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import android.view.Surface;

import impl.DeferrableSurface;
import impl.ImageReaderProxy;

/**
 * Stand-in for CameraX's androidx.camera.core.ProcessingSurface (a device library, not served): a
 * surface whose frames go through an image reader to an output surface; released once.
 */
public final class ProcessingSurface {

    public final Object lock = new Object();
    public boolean released;
    public final ImageReaderProxy inputImageReader;
    public final Surface inputSurface;
    public final DeferrableSurface outputDeferrableSurface;

    public ProcessingSurface(ImageReaderProxy inputImageReader, Surface inputSurface, DeferrableSurface outputDeferrableSurface) {
        this.inputImageReader = inputImageReader;
        this.inputSurface = inputSurface;
        this.outputDeferrableSurface = outputDeferrableSurface;
    }
}
