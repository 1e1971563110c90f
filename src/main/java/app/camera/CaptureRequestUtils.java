package app.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import android.view.Surface;

import cameraconfig.CaptureConfig;
import cameraconfig.DeferrableSurface;
import cameraconfig.RequestConfig;
import cameraoptions.RequestOptionsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utility methods related to Capture Request.
 */
public final class CaptureRequestUtils {

    /**
     * Copies every option of a config into a request builder; unsupported keys are logged and
     * skipped.
     */
    public static void applyOptions(CaptureRequest.Builder
                                                builder, CaptureConfig config) {
        RequestOptionsConfig configuration = new RequestOptionsConfig(config);
        for (CaptureConfig.Option option : configuration.listOptions()) {
            CaptureRequest.Key key = (CaptureRequest.Key) option.getToken();
            // builder.set throws IllegalArgumentException for an unsupported key; catching it per
            // key lets the remaining options still apply.
            try {
                builder.set(key, configuration.retrieveOption(option));
            } catch (IllegalArgumentException e) {
                Log.e("CaptureRequestBuilder", "CaptureRequest.Key is not supported: " + key);
            }
        }
    }

    /**
     * Builds a request that targets the configured surface of every deferrable surface in the
     * config. Returns null when the camera device is missing or no surface is targeted.
     */
    public static CaptureRequest buildRequest(RequestConfig
                                                          sessionConfig, CameraDevice cameraDevice, Map<DeferrableSurface, Surface> configuredSurfaceMap)
            throws CameraAccessException {

        // If the camera has been released, return null
        if (cameraDevice == null) {
            return null;
        }

        // Lookup surfaces
        List<Surface> surfaces = new ArrayList<>();

        // Every deferrable surface must be in the map; a missing one throws instead of being
        // dropped.
        List<DeferrableSurface> deferrableSurfaces = sessionConfig.getSurfaces();
        for (DeferrableSurface deferrableSurface : deferrableSurfaces) {
            Surface anySurface = configuredSurfaceMap.get(deferrableSurface);
            if (anySurface != null) {
                surfaces.add(anySurface);
            } else {
                throw new IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap");
            }
        }

        // No targets means no request; null is returned instead of a request with no output.
        if (surfaces.isEmpty()) {
            return null;
        }

        CaptureRequest.Builder builder =
                cameraDevice.createCaptureRequest(sessionConfig.templateType);

        // Applied first, so the rotation and quality set below overwrite any same keys from the
        // options.
        applyOptions(builder, sessionConfig.implementationOptions);

        // Sets the JPEG orientation from the request config.
        if (sessionConfig.implementationOptions.containsOption(RequestConfig.OPTION_ROTATION)) {
            builder.set(CaptureRequest.JPEG_ORIENTATION,
                    (Integer) sessionConfig.implementationOptions.retrieveOption(
                            RequestConfig.OPTION_ROTATION));

        }
        // Sets the JPEG quality from the request config.
        if (sessionConfig.implementationOptions.containsOption(RequestConfig.OPTION_JPEG_QUALITY)) {
            // JPEG_QUALITY takes a Byte, so the Integer is narrowed; valid qualities 1 to 100 fit
            // in a byte.
            builder.set(CaptureRequest.JPEG_QUALITY,
                    ((Integer) sessionConfig.implementationOptions.retrieveOption(
                            RequestConfig.OPTION_JPEG_QUALITY)).byteValue());
        }

        for (Surface surface : surfaces) {
            builder.addTarget(surface);
        }

        // The tag travels with the request so capture callbacks can read it; it may be null.
        builder.setTag(sessionConfig.tag);

        return builder.build();
    }
}
