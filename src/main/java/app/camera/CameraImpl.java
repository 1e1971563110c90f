package app.camera;

import concurrent.ListenableFuture;
import futures.Futures;
import impl.CameraInternal;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/** A camera that runs its work on executor; each release request is numbered by releaseRequestCount. */
public final class CameraImpl implements CameraInternal {

    public final Executor executor;
    public final AtomicInteger releaseRequestCount = new AtomicInteger(0);
    public boolean released;
    /** The camera's state; 6: waiting to reopen after an error, 3: opening. */
    public int state;

    /** Opens the camera device again after an error. */
    public void reopen() {
        state = 3;
    }

    /** The device's state callback: schedules the reopen of its camera after an error. */
    public static final class DeviceStateCallback {
        public final CameraImpl this$0;

        public DeviceStateCallback(CameraImpl camera) {
            this.this$0 = camera;
        }

        /** A scheduled reopen, which cancelled stops before it runs (UiActionRunnable 1). */
        public static final class ReopenTask {
            public final DeviceStateCallback this$1;
            public boolean cancelled;

            public ReopenTask(DeviceStateCallback callback) {
                this.this$1 = callback;
            }
        }
    }

    public CameraImpl(Executor executor) {
        this.executor = executor;
    }

    @Override
    public ListenableFuture<Void> release() {
        return adapter.CallbackToFutureAdapter.getFuture(new ResolverDispatcher(this, 0));
    }

    /** Closes the camera on executor's thread. */
    public ListenableFuture<Void> releaseInternal() {
        released = true;
        return Futures.immediateFuture(null);
    }
}
