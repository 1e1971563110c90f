package impl;

import adapter.CallbackToFutureAdapter;
import concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The cameras CameraX knows, by id. CameraX's shutdown releases them (app.camera.ResolverDispatcher
 * case 1); deinitFuture completes once every camera in releasingCameras is released.
 */
public final class CameraRepository {

    public final Object lock = new Object();
    public final Map<String, CameraInternal> cameras = new LinkedHashMap<>();
    public final Set<CameraInternal> releasingCameras = new HashSet<>();
    public ListenableFuture<Void> deinitFuture;
    public CallbackToFutureAdapter.CompleterHandle<Void> deinitCompleter;
}
