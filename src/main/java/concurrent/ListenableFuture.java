package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that runs listeners once it completes (the app's name for Guava's ListenableFuture, which
 * the build does not ship).
 */
public interface ListenableFuture<V> extends Future<V> {

    /** Runs listener on executor once this future is done, at once if it is done already. */
    void addListener(Runnable listener, Executor executor);
}
