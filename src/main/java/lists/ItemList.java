package lists;

import java.util.ArrayList;

/**
 * A list of items kept in a cache, measured by its size.
 */
public class ItemList<T> extends ArrayList<T> {
}
