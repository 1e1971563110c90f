package android.support.v4.media;

import app.orm.Column;
import app.orm.EntityTable;

/** The app's helpers that the shrinker moved here: the column chain and a string builder. */
public final class c_2 {

    /** Registers the column just defined on the table and returns a new one for the next. */
    public static Column b(EntityTable table, Column previous) {
        table.addColumn(previous);
        return new Column();
    }

    public static StringBuilder d(String start) {
        return new StringBuilder(start);
    }
}
