/*
 * Acts as the request-config unpacker for image capture. It first runs the base-class copy of
 * defaults and request options into the builder. Then, on the listed device models with SDK 26 or
 * later, it turns capture mode 0 into ZSL enabled and mode 1 into ZSL disabled. In every other
 * case it adds an empty option set.
 */
package app.camera;

import android.hardware.camera2.CaptureRequest;
import android.os.Build;

import cameraconfig.ConfigOption;
import cameraconfig.DeviceInfo;
import cameraconfig.ImageCaptureConfig;
import cameraconfig.ImmutableConfig;
import cameraconfig.MutableConfig;
import cameraconfig.RequestConfig;
import cameraconfig.UseCaseConfig;
import cameraoptions.RequestOptionsConfig;

/**
 * Sets {@code CONTROL_ENABLE_ZSL} from the capture mode on Google Pixel 2 and Pixel 3 devices
 * running API level 26 or later.
 */
public final class PixelZslConfigurer extends SessionOptionsBuilder {

    /**
     * Shared instance stored as the request unpacker by DisplayCaptureConfigProvider.
     */
    public static final PixelZslConfigurer instance = new PixelZslConfigurer();

    /**
     * Device info.
     */
    public DeviceInfo deviceInfo;

    public PixelZslConfigurer() {
        String deviceBrand = Build.MANUFACTURER;
        String deviceModel = Build.MODEL;

        // The check in configure reads manufacturer, model and sdkVersion from this object.
        this.deviceInfo = new DeviceInfo();
    }

    @Override
    public final void configure(UseCaseConfig<?> definition,
                                RequestConfig.Builder builder) {

        // The base options go into the builder before the ZSL option is added.
        super.configure(definition, builder);

        // Throws ClassCastException unless the definition is an ImageCaptureConfig.
        final ImageCaptureConfig baseConfig = (ImageCaptureConfig) definition;
        MutableConfig configBuilder = MutableConfig.create();

        // Capture mode of the use case
        ConfigOption captureModeKey = ImageCaptureConfig.OPTION_CAPTURE_MODE;
        // Without a capture mode, nothing is put and only an empty option set is added.
        if (((ImmutableConfig) baseConfig.getConfig()).containsOption(captureModeKey)) {
            int captureMode = (Integer) ((ImmutableConfig) baseConfig.getConfig()).retrieveOption(captureModeKey);

            // All three must hold: manufacturer, one of two models and an SDK version of at least
            // 26.
            if ("Google".equals(
                    deviceInfo.manufacturer)
                    && ("Pixel 2".equals(deviceInfo.model)
                    || "Pixel 3".equals(deviceInfo.model))
                    && 26 <= deviceInfo.sdkVersion) {
                switch (captureMode) {
                    case 0:
                        configBuilder.putOption(RequestOptionsConfig.createOption(
                                CaptureRequest.CONTROL_ENABLE_ZSL), Boolean.TRUE);
                        break;
                    case 1:
                        configBuilder.putOption(RequestOptionsConfig.createOption(
                                CaptureRequest.CONTROL_ENABLE_ZSL), Boolean.FALSE);
                        break;
                    default:
                        // no-op
                }
            }
        }

        // Called on every path, even when configBuilder is still empty.
        builder.addImplementationOptions(new RequestOptionsConfig(ImmutableConfig.from(configBuilder)));
    }
}
