package app.model;

import app.orm.Column;
import app.orm.EntityTable;

/** The column chain of the table definitions. */
public final class ColumnFactory {

    /** Registers the column just defined on the table and returns a new one for the next. */
    public static Column create(EntityTable table, Column previous) {
        table.addColumn(previous);
        return new Column();
    }

    /** Names a nullable, non-key column: its SQL name (also its label), type code and SQL type. */
    public static Column define(Column column, String name, int type, int order) {
        column.name = name;
        column.label = name;
        column.type = type;
        column.order = order;
        column.readOnly = true;
        return column;
    }
}
