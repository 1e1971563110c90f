package sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The open SQLite file of the app's database. */
public final class SqlWrapper {
    public final SQLiteDatabase database;

    /** Opens (or creates) the named database file in the app's storage. */
    public SqlWrapper(Context context, String name) {
        database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    /** Called when the outermost transaction has ended: nothing is held open between them. */
    public void finishTransaction() {
    }
}
