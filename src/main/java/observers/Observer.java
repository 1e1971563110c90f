package observers;

/**
 * Measures an entry kept in a bounded cache.
 */
public interface Observer {
    int sizeOf(Object entry);
}
