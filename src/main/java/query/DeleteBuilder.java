package query;

import java.util.ArrayList;

import app.orm.Column;
import app.orm.EntityTable;

/**
 * Deletes the rows of a table that match its filter. A synced table keeps them, marked deleted
 * (status 'D' and the deletion time), so that the deletion can reach the server.
 */
public final class DeleteBuilder {
    public final EntityTable table;
    public final Filter filter = new Filter();

    public DeleteBuilder(EntityTable table) {
        this.table = table;
    }

    public void whereEquals(Column column, Object value) {
        filter.sql.append(String.format("%s = ?", column.getQualifiedName()));
        filter.args.add(table.toDbValue(column, value));
    }

    public void and() {
        filter.sql.append(" AND ");
    }

    public QuerySpec build(long time) {
        if (table.syncField == null) {
            return new QuerySpec(String.format("DELETE FROM %s WHERE %s", table.tableName, filter.sql), filter.args);
        }
        ArrayList<Object> args = new ArrayList<>();
        StringBuilder set = new StringBuilder(String.format("%s = 'D'", table.syncField.name));
        if (table.deletedField != null) {
            set.append(String.format(", %s = ?", table.deletedField.name));
            args.add(time);
        }
        args.addAll(filter.args);
        return new QuerySpec(String.format("UPDATE %s SET %s WHERE %s", table.tableName, set, filter.sql), args);
    }

    /** The WHERE clause being built. */
    public static final class Filter {
        public final StringBuilder sql = new StringBuilder();
        public final ArrayList<Object> args = new ArrayList<>();

        public void addRaw(String condition) {
            sql.append(condition);
        }
    }
}
