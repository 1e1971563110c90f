package future;

import java.util.concurrent.FutureTask;

/** A task whose result is awaited; cancelling it may interrupt the running work. */
public final class PendingFuture<V> extends FutureTask<V> {

    public PendingFuture(java.util.concurrent.Callable<V> callable) {
        super(callable);
    }
}
