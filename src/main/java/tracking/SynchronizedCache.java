package tracking;

import cache.Cache;
import data.CommentTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

/**
 * Envoltura sobre una {@link Cache} que sincroniza el acceso a todas sus operaciones.
 */
public final class SynchronizedCache implements Cache {

	/**
	 * Both fields are cast to Comparator and Cache on every call, so they must hold those types
	 * before any operation.
	 */
	public Object comparator;

	public Object cache;

	public SynchronizedCache() {
		comparator = new ArrayList<>();
	}

	public SynchronizedCache(CommentTable table, String name) {
		comparator = table;
		cache = name;
	}

	/**
	 * @param key {@inheritDoc}
	 * @return {@inheritDoc}
	 */
	@Override synchronized public Object get(Object key) {
		return ((Cache) cache).get(key);
	}

	/**
	 * Antes de insertar elimina la última clave que el comparador considere igual.
	 *
	 * @param key {@inheritDoc}
	 * @param value {@inheritDoc}
	 * @return {@inheritDoc}
	 */
	@Override synchronized public boolean put(Object key, Object value) {
		// When no key compares equal, remove is still called, with null.
		Object retorno = null;
		for (Object k : ((Cache) cache).keys()) {
			if (((Comparator) comparator).compare(key, k) == 0) {
				retorno = k;
			}
		}
		((Cache) cache).remove(retorno);
        // Removal and insertion share one lock, so no other call sees the key absent between them.
        return ((Cache) cache).put(key, value);
	}

	/**
	 * @param key {@inheritDoc}
	 */
	@Override synchronized public void remove(Object key) {
		((Cache) cache).remove(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override synchronized public void clear() {
		((Cache) cache).clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized Collection keys() {
		return ((Cache) cache).keys();
	}
}
