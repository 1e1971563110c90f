/*
 * Stores each newly constructed object in the static instance field, replacing any earlier one.
 */
package app.model;

public final class ColumnCache extends ModelBase {
    public static ColumnCache instance;

    public ColumnCache() {
        instance = this;
    }

}
