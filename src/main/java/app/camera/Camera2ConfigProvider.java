/*
 * Builds a use case capture configuration from the template at e2_2.b_2.a. It fills in empty
 * default session and capture request configs and the shared PathItemHolder and
 * SessionOptionsBuilder instances, then records the current display rotation. When request params
 * are given, the rotation is turned into degrees, which pick the default or the rotated aspect
 * ratio. The window manager is fetched once in the constructor and queried on every createConfig
 * call, so each config follows the rotation at that moment.
 */
package app.camera;

import android.content.Context;
import android.util.Rational;
import android.view.WindowManager;

import androidx.camera.core.e2_2;

import cameracore.CaptureConfig;
import cameracore.CaptureConfigProvider;
import cameracore.CaptureRequestConfig;
import cameracore.CaptureRequestParams;
import cameracore.ImmutableConfig;
import cameracore.MutableConfig;
import cameracore.OutputConfig;
import cameracore.SessionConfig;
import cameracore.TemplateConfig;
import cameracore.UseCaseConfig;

import java.util.ArrayList;

/** Provides the default use case configuration, adjusted to the display rotation. */
public final class Camera2ConfigProvider implements CaptureConfigProvider {

    public final WindowManager windowManager;

    public Camera2ConfigProvider(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** {@inheritDoc} */
    @Override
    public CaptureConfig createConfig(CaptureRequestParams params) {
        // Create the config based on a template.
        TemplateConfig template = e2_2.b_2.a;
        // Every option below is inserted into mutableConfig, the instance the builder is created
        // from, and build() is called only after all of these inserts.
        MutableConfig mutableConfig = MutableConfig.from(template);
        TemplateConfig.Builder builder = new TemplateConfig.Builder(mutableConfig);

        // The session's request config is built with the same empty arguments as
        // DEFAULT_CAPTURE_CONFIG below, but each gets its own instance.
        SessionConfig sessionConfig = new SessionConfig(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(),
                new CaptureRequestConfig(new ArrayList<>(), ImmutableConfig.copyOf(MutableConfig.create()), 1,
                        new ArrayList<>(), false, null));
        mutableConfig.insert(UseCaseConfig.DEFAULT_SESSION_CONFIG, sessionConfig);
        mutableConfig.insert(UseCaseConfig.PATH_ITEM_HOLDER, PathItemHolder.INSTANCE);
        mutableConfig.insert(UseCaseConfig.DEFAULT_CAPTURE_CONFIG,
                new CaptureRequestConfig(new ArrayList<>(), ImmutableConfig.copyOf(MutableConfig.create()), 1,
                        new ArrayList<>(), false, null));
        mutableConfig.insert(UseCaseConfig.SESSION_OPTIONS_BUILDER, SessionOptionsBuilder.DEFAULT_INSTANCE);
        // Get the target rotation
        int targetRotation = windowManager.getDefaultDisplay().getRotation();
        // The rotation is stored even when params is null; in that case no aspect ratio is set.
        mutableConfig.insert(OutputConfig.TARGET_ROTATION, targetRotation);
        if (params != null) {
            int degrees = params.getRotationDegrees(targetRotation);

            // Example: a rotation that params map to 90 or 270 degrees selects
            // ROTATED_ASPECT_RATIO, and any other degree value, such as 0 or 180, keeps
            // DEFAULT_ASPECT_RATIO.
            boolean needRotation = degrees == 90 || degrees == 270;
            // We need exchange the aspect ratio when the target rotation is landscape.
            Rational targetAspectRatio =
                    needRotation ? OutputConfig.ROTATED_ASPECT_RATIO : OutputConfig.DEFAULT_ASPECT_RATIO;
            mutableConfig.insert(OutputConfig.TARGET_ASPECT_RATIO, targetAspectRatio);
            // Any existing TARGET_ASPECT_RATIO_OVERRIDE entry is removed, so the ratio inserted
            // above is the only one left.
            mutableConfig.remove(OutputConfig.TARGET_ASPECT_RATIO_OVERRIDE);
        }

        return builder.build();
    }
}
