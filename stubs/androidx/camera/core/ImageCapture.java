// Stand-in for CameraX (a device library, not served): androidx.camera.core.ImageCapture,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Size;

import androidx.camera.core.impl.ImageCaptureConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's androidx.camera.core.ImageCapture (a device library, not served). With no
 * camera behind it, a capture saves a plain grey JPEG frame of the target resolution (640x480 when
 * unset) to the requested file; an unbound use case reports an error instead.
 */
public final class ImageCapture extends UseCase {

    public static final Defaults DEFAULT_CONFIG = new Defaults();

    public ImageCapture(ImageCaptureConfig config) {
        super(config);
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        if (boundCamera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        Size size = config.containsOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION)
                ? (Size) config.retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION) : new Size(640, 480);
        executor.execute(() -> {
            Bitmap frame = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            try (OutputStream out = new FileOutputStream(outputFileOptions.file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                callback.onError(new ImageCaptureException("Failed to write temp file", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(outputFileOptions.file)));
        });
    }

    /** Where takePicture saves the image. */
    public static final class OutputFileOptions {
        public final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /** Where the image was saved. */
    public static final class OutputFileResults {
        public final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }

    /** Told once the image is saved or the capture failed. */
    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /** The default configuration. */
    public static final class Defaults {
    }

    public static final class Builder {
        private final MutableOptionsBundle mutableConfig;

        public Builder(MutableOptionsBundle mutableConfig) {
            this.mutableConfig = mutableConfig;
        }

        public MutableOptionsBundle getMutableConfig() {
            return mutableConfig;
        }

        public ImageCaptureConfig getUseCaseConfig() {
            return new ImageCaptureConfig(mutableConfig);
        }
    }
}
