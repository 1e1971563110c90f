// Stand-in for CameraX (a device library, not served): androidx.camera.core.CameraX,
// with only the members the app calls (see the class comment).
package androidx.camera.core;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import adapter.CallbackToFutureAdapter;
import concurrent.ListenableFuture;
import futures.Futures;
import impl.CameraRepository;

import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for CameraX's androidx.camera.core.CameraX (a device library, not served): the process-wide
 * instance that initializeLocked creates and that use cases are bound to. There is no camera
 * hardware behind it: binding marks the use cases as bound to the lifecycle and asks the preview's
 * surface provider for its surface.
 */
public final class CameraX {

    public static final Object INSTANCE_LOCK = new Object();

    private static CameraX sInstance;

    public final Context context;
    public final CameraRepository cameraRepository = new CameraRepository();
    public final Executor cameraExecutor = Executors.newSingleThreadExecutor();

    private CameraX(Context context) {
        this.context = context;
    }

    /** The instance as a future: failed with IllegalStateException before initializeLocked. */
    public static ListenableFuture<CameraX> getInstanceLocked() {
        CameraX cameraX = sInstance;
        if (cameraX == null) {
            return CallbackToFutureAdapter.getFuture(completer -> completer.setException(new IllegalStateException("Must call CameraX.initialize() first")));
        }
        return Futures.immediateFuture(cameraX);
    }

    public static void initializeLocked(Context context, CameraXConfig config) {
        if (sInstance != null) {
            throw new IllegalStateException("CameraX already initialized.");
        }
        sInstance = new CameraX(context.getApplicationContext());
    }

    public static void shutdownLocked() {
        sInstance = null;
    }

    public static Context getContext() {
        return sInstance.context;
    }

    /** Binds the use cases until owner is destroyed. */
    public static void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (sInstance == null) {
            throw new IllegalStateException("Must call CameraX.initialize() first");
        }
        for (UseCase useCase : useCases) {
            useCase.onAttach(selector);
        }
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                for (UseCase useCase : Arrays.asList(useCases)) {
                    useCase.onDetach();
                }
            }
        });
    }
}
