// Stand-in for CameraX (a device library, not served): androidx.camera.core.ImageAnalysis,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.MutableOptionsBundle;

/** Stand-in for CameraX's androidx.camera.core.ImageAnalysis (a device library, not served). */
public final class ImageAnalysis extends UseCase {

    public ImageAnalysis(ImageAnalysisConfig config) {
        super(config);
    }

    public static final class Builder {
        private final MutableOptionsBundle mutableConfig;

        public Builder(MutableOptionsBundle mutableConfig) {
            this.mutableConfig = mutableConfig;
        }

        public MutableOptionsBundle getMutableConfig() {
            return mutableConfig;
        }

        public ImageAnalysisConfig getUseCaseConfig() {
            return new ImageAnalysisConfig(mutableConfig);
        }
    }
}
