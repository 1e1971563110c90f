/*
 * Wraps one compiled SQLite statement and forwards binds and execution to it unchanged; bind each
 * placeholder by its 1-based index before calling execute.
 */
package sql;

import android.database.sqlite.SQLiteStatement;

/** A compiled statement of the app's database. */
public final class SqlStatement {
    public final SQLiteStatement delegate;

    public SqlStatement(SQLiteStatement delegate) {
        this.delegate = delegate;
    }

    public void bindLong(int index, long value) {
        delegate.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        delegate.bindString(index, value);
    }

    public void execute() {
        delegate.execute();
    }
}
