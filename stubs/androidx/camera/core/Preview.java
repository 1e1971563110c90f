// Stand-in for CameraX (a device library, not served): androidx.camera.core.Preview,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.PreviewConfig;

/**
 * Stand-in for CameraX's androidx.camera.core.Preview (a device library, not served). Once bound,
 * it asks its surface provider for the surface it would stream to.
 */
public final class Preview extends UseCase {

    private SurfaceProvider surfaceProvider;

    public Preview(PreviewConfig config) {
        super(config);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (boundCamera != null && surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(this);
        }
    }

    @Override
    public void onStateAttached() {
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(this);
        }
    }

    /** Provides the surface that preview frames go to. */
    public interface SurfaceProvider {
        void onSurfaceRequested(Preview preview);
    }

    public static final class Builder {
        private final MutableOptionsBundle mutableConfig;

        public Builder(MutableOptionsBundle mutableConfig) {
            this.mutableConfig = mutableConfig;
        }

        public MutableOptionsBundle getMutableConfig() {
            return mutableConfig;
        }

        public PreviewConfig getUseCaseConfig() {
            return new PreviewConfig(mutableConfig);
        }
    }
}
