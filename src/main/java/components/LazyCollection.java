package components;

import inject.ValueSupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A set whose members come from suppliers. Until the set is built (values null), new suppliers wait
 * in pendingSuppliers; afterwards their value is added at once (MultiActionRunnable 3).
 */
public final class LazyCollection<T> {

    public Set<T> values;
    public final List<ValueSupplier<T>> pendingSuppliers = new ArrayList<>();
}
