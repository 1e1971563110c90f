/*
 * Fills a RequestConfig.Builder from a use case config. It takes the template type, callbacks and
 * options of the default request config, if there is one. The use case's own template option can
 * then override the template. A capture callback is always wrapped and added, and every request
 * option is copied with its priority.
 */
package app.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import cameraconfig.CameraCaptureCallback;
import cameraconfig.CaptureConfig;
import cameraconfig.ConfigOption;
import cameraconfig.DeferrableSurface;
import cameraconfig.ImageCaptureConfig;
import cameraconfig.ImmutableConfig;
import cameraconfig.MutableConfig;
import cameraconfig.RequestConfig;
import cameraconfig.UseCaseConfig;
import cameraoptions.RequestOptionsConfig;
import helpers.ConfigDefaults;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Copies the default request config and the request options of a use case config into a
 * {@link RequestConfig.Builder}.
 */
public class SessionOptionsBuilder implements RequestConfig.OptionUnpacker {

    /**
     * Shared instance with no state.
     */
    public static final SessionOptionsBuilder DEFAULT_INSTANCE = new SessionOptionsBuilder();

    @SuppressWarnings("UnusedVariable")
    @Override
    public void configure(UseCaseConfig<?> definition,
                          RequestConfig.Builder builder) {
        // Throws ClassCastException unless the definition is an ImageCaptureConfig.
        final ImageCaptureConfig baseConfig = (ImageCaptureConfig) definition;

        // May be null; then the template falls back to -1, the options to the empty config and no
        // default callbacks are added.
        RequestConfig defaultRequestConfig = ConfigDefaults.defaultRequestConfig(baseConfig);

        CaptureConfig captureConfig = ImmutableConfig.EMPTY;
        ConfigOption rotationOption = RequestConfig.OPTION_ROTATION;
        HashSet<DeferrableSurface> deferrableSurfaces = new HashSet<>();
        MutableConfig configBuilder = MutableConfig.create();
        int templateType = -1;
        ArrayList<CameraCaptureCallback> callbacks = new ArrayList<>();

        new RequestConfig(new ArrayList<>(deferrableSurfaces),
                ImmutableConfig.from(configBuilder),
                -1, callbacks, false, null);

        if (defaultRequestConfig != null) {
            templateType = defaultRequestConfig.templateType;
            builder.addCameraCaptureCallbacks(defaultRequestConfig.cameraCaptureCallbacks);
            captureConfig = defaultRequestConfig.implementationOptions;
        }

        // The builder's implementationOptions are replaced, not merged, by a copy of the default
        // options.
        builder.implementationOptions = MutableConfig.from(captureConfig);

        RequestOptionsConfig configuration = new RequestOptionsConfig(definition);

        // The use case's template option wins; otherwise the default's template is used, or -1
        // when there is no default.
        builder.templateType = (Integer) baseConfig.retrieveOptionOrDefault(
                RequestOptionsConfig.OPTION_TEMPLATE_TYPE,
                templateType);

        // With no callback option an EmptyCaptureCallback is used, so an adapter is always added.
        CameraCaptureSession.CaptureCallback callback = (CameraCaptureSession.CaptureCallback) baseConfig.retrieveOptionOrDefault(
                RequestOptionsConfig.OPTION_CAPTURE_CALLBACK,
                new EmptyCaptureCallback());

        builder.addCameraCaptureCallback(new CaptureCallbackAdapter(callback));

        // Copy every request option with its priority.
        MutableConfig requestOptions = MutableConfig.create();
        // Each option is put with its priority unchanged.
        for (CaptureConfig.Option option : configuration.listOptions()) {
            CaptureRequest.Key key = (CaptureRequest.Key) option.getToken();
            Object value = configuration.retrieveOption(option);
            CaptureConfig.OptionPriority priority = configuration.getOptionPriority(option);
            requestOptions.putOptionWithPriority(RequestOptionsConfig.createOption(key), priority, value);
        }

        // Added after the defaults set above, so the builder holds both.
        builder.addImplementationOptions(new RequestOptionsConfig(ImmutableConfig.from(requestOptions)));
    }
}
