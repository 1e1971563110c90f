package cache;

import java.util.Collection;

/** A key-value cache (tracking.SynchronizedCache wraps one). */
public interface Cache {
    Object get(Object key);

    boolean put(Object key, Object value);

    void remove(Object key);

    void clear();

    Collection keys();
}
