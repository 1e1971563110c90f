/*
 * Constructing one stores it in the static instance field, replacing the previous one.
 */
package app.model;

public final class TableCache extends WorldProfileTable {
    public static TableCache instance;

    public TableCache() {
        instance = this;
    }

}
