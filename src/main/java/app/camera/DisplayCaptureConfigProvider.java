/*
 * Builds the capture config for an image capture from the default ImageCaptureConfig. It copies
 * those defaults into a mutable config and adds an empty default session config and request
 * config, each with the unpacker that will apply it. It then sets the target rotation from the
 * default display. When request params are given, it also picks an aspect ratio from the rotated
 * angle. The result comes from the builder made over the mutable config.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.util.Rational;
import android.view.WindowManager;

import cameraconfig.CameraCaptureCallback;
import cameraconfig.CaptureConfig;
import cameraconfig.CaptureConfigProvider;
import cameraconfig.CaptureRequestParams;
import cameraconfig.DeferrableSurface;
import cameraconfig.ImageCaptureConfig;
import cameraconfig.ImageOutputConfig;
import cameraconfig.ImmutableConfig;
import cameraconfig.MutableConfig;
import cameraconfig.RequestConfig;
import cameraconfig.SessionConfiguration;
import cameraconfig.UseCaseConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

/**
 * A class that provide a {@link CaptureConfig} for capture action.
 */
public final class DisplayCaptureConfigProvider implements CaptureConfigProvider {
    /**
     * Used only to read the default display's rotation for each config.
     */
    public final WindowManager windowManager;

    public DisplayCaptureConfigProvider(Context context) {
        // The context must supply the window service, since the result is cast to WindowManager.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Create a {@link CaptureConfig} for capture action.
     */
    @Override
    public final CaptureConfig getCaptureConfig(CaptureRequestParams
                                                    captureRequestParams) {

        // Throws NullPointerException if the static default y is null.
        androidx.camera.core.t0_2.h defaults = Objects.requireNonNull(androidx.camera.core.t0_2.y);
        ImageCaptureConfig baseConfig = defaults.a;

        // Starts from a copy of the defaults, so options put below are added on top of them.
        MutableConfig captureConfigBuilder = MutableConfig.from(baseConfig);
        final androidx.camera.core.t0_2.e_2 builder =
                new androidx.camera.core.t0_2.e_2(captureConfigBuilder);

        // Default session: no surfaces or callbacks, repeating request on template 1.
        HashSet<DeferrableSurface> sessionSurfaces = new HashSet<>();
        HashSet<DeferrableSurface> repeatingSurfaces = new HashSet<>();
        MutableConfig repeatingOptions = MutableConfig.create();
        ArrayList<CameraCaptureCallback> repeatingCallbacks = new ArrayList<>();
        ArrayList<CameraDevice.StateCallback> deviceStateCallbacks = new ArrayList<>();
        ArrayList<CameraCaptureSession.StateCallback> sessionStateCallbacks = new ArrayList<>();
        ArrayList<SessionConfiguration.ErrorListener> errorListeners = new ArrayList<>();
        ArrayList<CameraCaptureCallback> sessionCaptureCallbacks = new ArrayList<>();
        // The default session has no surfaces and no callbacks; its repeating request uses
        // template type 1 with empty options.
        SessionConfiguration sessionConfiguration = new SessionConfiguration(
                new ArrayList<>(sessionSurfaces), deviceStateCallbacks, sessionStateCallbacks,
                sessionCaptureCallbacks, errorListeners,
                new RequestConfig(new ArrayList<>(repeatingSurfaces),
                        ImmutableConfig.from(repeatingOptions), 1, repeatingCallbacks, false, null));

        captureConfigBuilder.putOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, sessionConfiguration);

        // SessionConfigUnpacker.INSTANCE is stored as the object that unpacks the default session
        // config.
        captureConfigBuilder.putOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfigUnpacker.INSTANCE);

        // Default single request on template 2.
        HashSet<DeferrableSurface> requestSurfaces = new HashSet<>();
        MutableConfig requestOptions = MutableConfig.create();
        ArrayList<CameraCaptureCallback> requestCallbacks = new ArrayList<>();
        // The default single request uses template type 2, with no surfaces, options or callbacks.
        RequestConfig requestConfig = new RequestConfig(new ArrayList<>(requestSurfaces),
                ImmutableConfig.from(requestOptions), 2, requestCallbacks, false, null);
        captureConfigBuilder.putOption(UseCaseConfig.OPTION_DEFAULT_REQUEST_CONFIG, requestConfig);

        // PixelZslConfigurer.instance unpacks request configs, so its configure runs the
        // base-class copy and then the ZSL step.
        captureConfigBuilder.putOption(UseCaseConfig.OPTION_REQUEST_CONFIG_UNPACKER, PixelZslConfigurer.instance);

        // Display.getRotation gives a Surface.ROTATION_ constant, not degrees; it is stored as the
        // target rotation.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        captureConfigBuilder.putOption(ImageOutputConfig.OPTION_TARGET_ROTATION, rotation);
        // With null params, no aspect ratio is set and any default target resolution stays.
        if (captureRequestParams != null) {
            int rotatedRotation = captureRequestParams.getRotationDegrees(rotation);
            // At 90 or 270 degrees width and height swap, so the rotated ratio is used; 0 or 180
            // keep the default ratio.
            boolean flipSize = rotatedRotation == 90 || rotatedRotation == 270;
            Rational aspectRatio = flipSize
                    ? ImageOutputConfig.ROTATED_ASPECT_RATIO
                    : ImageOutputConfig.DEFAULT_ASPECT_RATIO;
            captureConfigBuilder.putOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO, aspectRatio);
            // Drop any target resolution so that the aspect ratio applies.
            captureConfigBuilder.removeOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION);
        }

        return builder.b();

    }
}
