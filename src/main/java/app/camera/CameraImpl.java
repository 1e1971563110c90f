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
