/*
 * Each helper gets a completer from CallbackToFutureAdapter and completes it from a listener on
 * another future, run on the given executor. propagate is the shared core, and propagateTransform
 * calls it with the identity function.
 */
package futures;

import adapter.CallbackToFutureAdapter;
import androidx.arch.core.util.Function;
import concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Helpers over ListenableFuture: a done future, a mapped future, and linking a future to a completer. */
public final class Futures {

    private Futures() {
    }

    public static <V> ListenableFuture<V> immediateFuture(V value) {
        // The array lets the lambda hand out the completer, since lambdas capture only effectively
        // final locals. The set call below relies on getFuture having run the lambda before it
        // returns.
        CallbackToFutureAdapter.CompleterHandle<V>[] holder = new CallbackToFutureAdapter.CompleterHandle[1];
        ListenableFuture<V> future = CallbackToFutureAdapter.getFuture(completer -> holder[0] = completer);
        holder[0].set(value);
        return future;
    }

    /** A future of function(input's value), computed on executor; input's failure passes through. */
    public static <I, O> ListenableFuture<O> transform(ListenableFuture<I> input, Function<? super I, ? extends O> function, Executor executor) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            propagate(input, completer, function, executor);
            return "transform[" + input + "]";
        });
    }

    /**
     * Completes completer with input's outcome. When propagateCancel is true, cancelling the
     * completer's future also cancels input.
     */
    public static <V> void propagateTransform(boolean propagateCancel, ListenableFuture<V> input, CallbackToFutureAdapter.CompleterHandle<V> completer, Executor executor) {
        propagate(input, completer, value -> value, executor);
        if (propagateCancel) {
            completer.future().addListener(() -> {
                // The listener fires on any completion, so only a cancelled outcome is forwarded,
                // and input may then be interrupted.
                if (completer.future().isCancelled()) {
                    input.cancel(true);
                }
            }, executor);
        }
    }

    private static <I, O> void propagate(ListenableFuture<I> input, CallbackToFutureAdapter.CompleterHandle<O> completer, Function<? super I, ? extends O> function, Executor executor) {
        input.addListener(() -> {
            // Checked before get, which throws CancellationException on a cancelled input, so
            // cancellation stays cancellation rather than becoming a failure.
            if (input.isCancelled()) {
                completer.setCancelled();
                return;
            }
            try {
                completer.set(function.apply(input.get()));
            } catch (ExecutionException e) {
                // Unwrapped so the completer fails with the input's own exception; anything else,
                // such as an exception thrown by function, passes as is.
                completer.setException(e.getCause());
            } catch (Throwable t) {
                completer.setException(t);
            }
        }, executor);
    }
}
