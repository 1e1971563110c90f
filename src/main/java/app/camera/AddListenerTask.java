/*
 * Records a capture callback with its executor: run() adds the listener to the controller's
 * listenerRegistry.listeners and maps it to its executor in listenerRegistry.executors, so the
 * callback and the executor meant to run it are stored together.
 */
package app.camera;

import java.util.concurrent.Executor;

import cameracore.CameraCaptureCallback;

/** Task that registers a capture callback, together with its executor, in {@link CameraController}. */
public final class AddListenerTask implements Runnable{
    public final CameraController camera;
    public final CameraCaptureCallback listener;
    public final Executor executor;

    public AddListenerTask(
            CameraController camera,
            Executor executor,
            CameraCaptureCallback listener) {
        this.camera = camera;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void run() {
        CameraController.ListenerRegistry registry = camera.listenerRegistry;
        registry.listeners.add(listener);
        registry.executors.put(listener, executor);
    }
}
