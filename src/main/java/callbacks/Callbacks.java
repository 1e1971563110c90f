package callbacks;

/**
 * Supplies a value when asked.
 */
public interface Callbacks {
    Object get();
}
