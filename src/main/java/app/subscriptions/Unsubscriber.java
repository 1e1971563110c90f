/*
 * When an async operation completes, removes item from target's pending collection, ignoring the
 * result. target must be a PendingRegistry and item a ResultCompleter, or the casts throw.
 */
package app.subscriptions;

import async.AsyncResult;
import async.CompletionListener;
import async.ResultCompleter;

import registry.PendingRegistry;

public final class Unsubscriber implements CompletionListener {
    public Object target;
    public Object item;

    @Override
    public final void onComplete(AsyncResult result) {
        ((PendingRegistry)this.target).pending.remove((ResultCompleter)this.item);
    }

    public Unsubscriber(Object target, Object item) {
        this.target = target;
        this.item = item;
    }
}
