package registry;

import async.ResultCompleter;

import java.util.ArrayDeque;
import java.util.Collection;

/** Keeps the completers of work still in progress; an Unsubscriber removes each when it completes. */
public class PendingRegistry {
    public final Collection<ResultCompleter> pending = new ArrayDeque<>();
}
