/*
 * Builds camera objects for the camera ids the device reports, reaching the platform CameraManager
 * through a compat wrapper. The constructor creates one state registry that every camera from this
 * factory shares, plus the manager compat built with the config's scheduler handler. createCamera
 * checks the requested id against getAvailableCameraIds before building a CameraImpl with that
 * registry and the config's executor and handler. Camera access failures are converted twice:
 * first from CameraAccessException into a compat error, then into CameraUnavailableException.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;

import androidx.camera.core.CameraUnavailableException;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import logging.DateFormatter;

public final class CameraFactoryImpl implements impl.CameraFactory {
    public final impl.CameraXConfig config;
    public final impl.CameraStateRegistry cameraRepository;
    public final compat.CameraManagerCompat cameraManager;

    public CameraFactoryImpl(Context context, impl.CameraXConfig config2) {
        this.config = config2;
        this.cameraRepository = new impl.CameraStateRegistry();
        // The cast assumes config2 is a CameraXConfigImpl; any other CameraXConfig implementation
        // fails here with a ClassCastException.
        this.cameraManager = compat.CameraManagerCompat.from(context, ((impl.CameraXConfigImpl) config2).schedulerHandler);
    }

    @Override
    public final impl.CameraInternal createCamera(String cameraId) throws CameraUnavailableException {
        // The id list is queried afresh on each call. An id missing from it raises
        // IllegalArgumentException, not CameraUnavailableException.
        if (getAvailableCameraIds().contains(cameraId)) {
            return new CameraImpl(this.cameraManager, cameraId, this.cameraRepository, this.config.getCameraExecutor(), this.config.getSchedulerHandler());
        }
        throw new IllegalArgumentException("The given camera id is not on the available camera id list.");
    }

    @Override
    public final Set<String> getAvailableCameraIds() throws CameraUnavailableException {
        List<String> cameraIds;
        try {
            compat.CameraManagerWrapper wrapper = (compat.CameraManagerWrapper) this.cameraManager.managerImpl;
            Objects.requireNonNull(wrapper);
            String[] cameraIdList;
            try {
                cameraIdList = wrapper.cameraManager.getCameraIdList();
            } catch (CameraAccessException e) {
                throw compat.CameraAccessError.create(e);
            }
            cameraIds = Arrays.asList(cameraIdList);
        } catch (compat.CameraAccessError e) {
            throw DateFormatter.toUnavailableException(e);
        }
        // LinkedHashSet drops any duplicate ids while keeping the order in which the platform
        // returned them.
        return new LinkedHashSet<>(cameraIds);
    }
}
