/*
 * Bridges callback code to ListenableFuture. getFuture creates a CompleterHandle, passes it to the
 * Resolver and returns the handle's SettableFuture; set, setException or setCancelled then
 * complete it. The future keeps one outcome under its own lock, wakes blocked get calls and hands
 * queued listeners to their executors. Listeners added after completion are handed over at once.
 */
package adapter;

import concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Turns a callback into a ListenableFuture: getFuture hands a CompleterHandle to the Resolver, and
 * whatever the handle is given (a value, an exception, a cancel) completes the future.
 */
public final class CallbackToFutureAdapter {

    private CallbackToFutureAdapter() {
    }

    /** Receives the completer; its return value labels the future in toString(). */
    public interface Resolver {
        Object attachCompleter(CompleterHandle completer) throws Exception;
    }

    public static <T> ListenableFuture<T> getFuture(Resolver resolver) {
        CompleterHandle<T> completer = new CompleterHandle<>();
        try {
            // If attachCompleter throws, the future fails with that exception at once, and a
            // handle the resolver kept can no longer complete it.
            completer.tag = resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }

    /** Completes its future once; later calls return false. */
    public static final class CompleterHandle<T> {
        final SettableFuture<T> future = new SettableFuture<>();
        Object tag;

        /** The future this handle completes. */
        public ListenableFuture<T> future() {
            return future;
        }

        public boolean set(T value) {
            return future.complete(value, null, false);
        }

        public boolean setException(Throwable t) {
            return future.complete(null, t, false);
        }

        public boolean setCancelled() {
            return future.complete(null, null, true);
        }
    }

    /** The future behind a completer. */
    static final class SettableFuture<T> implements ListenableFuture<T> {
        private final List<Runnable> listeners = new ArrayList<>();
        private boolean done;
        private boolean cancelled;
        private T value;
        private Throwable error;

        /**
         * The done check makes completion happen at most once: the first of set, setException or
         * cancel wins, and every later call returns false. Listeners run while the lock is held,
         * but each one only passes its runnable to its executor.
         */
        synchronized boolean complete(T value, Throwable error, boolean cancel) {
            if (done) {
                return false;
            }
            this.value = value;
            this.error = error;
            this.cancelled = cancel;
            done = true;
            notifyAll();
            for (Runnable listener : listeners) {
                listener.run();
            }
            listeners.clear();
            return true;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            // The wrapper makes the listener go through its executor both when it is queued and
            // when it runs now.
            Runnable task = () -> executor.execute(listener);
            synchronized (this) {
                if (!done) {
                    listeners.add(task);
                    return;
                }
            }
            // This is reached only when the future is already done, and the call happens after the
            // synchronized block, so the executor is not called while the lock is held.
            task.run();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return complete(null, null, true);
        }

        @Override
        public synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public synchronized T get() throws InterruptedException, ExecutionException {
            // The loop waits again after a spurious wakeup; the notifyAll in complete ends the
            // wait.
            while (!done) {
                wait();
            }
            return result();
        }

        @Override
        public synchronized T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // The deadline is fixed once, so each wakeup waits only for the time left. For
            // example, with a 2 s timeout and a wakeup after 0.5 s, it waits 1.5 s more.
            long end = System.nanoTime() + unit.toNanos(timeout);
            while (!done) {
                long left = end - System.nanoTime();
                if (left <= 0) {
                    throw new TimeoutException();
                }
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
            return result();
        }

        private T result() throws ExecutionException {
            // Cancellation is checked first; setCancelled leaves error null, so this check is what
            // marks a cancelled future.
            if (cancelled) {
                throw new CancellationException();
            }
            if (error != null) {
                throw new ExecutionException(error);
            }
            return value;
        }
    }
}
