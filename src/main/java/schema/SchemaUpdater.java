package schema;

import android.database.Cursor;

import app.orm.Column;
import app.orm.Database;
import app.orm.EntityTable;

/**
 * Brings the SQLite file up to the database's schema: a new file gets every table; an older one
 * gets the tables (EntityTable.loaded) and the columns (Column.localId) added since its version.
 * The version is kept in SQLite's user_version.
 */
public final class SchemaUpdater {
    public final Database database;

    public SchemaUpdater(Database database) {
        this.database = database;
    }

    public void update() {
        int current = (int) (long) database.queryForLong("PRAGMA user_version");
        if (current >= database.schemaVersion) {
            return;
        }
        database.beginTransaction();
        try {
            for (EntityTable table : database.tables) {
                if (current == 0 || (table.loaded != null && table.loaded > current) || !exists(table)) {
                    table.createTable();
                    continue;
                }
                for (Column column : table.columns) {
                    if (column.localId != null && column.localId > current) {
                        database.execute(String.format("ALTER TABLE %s ADD COLUMN %s %s", table.tableName, column.name,
                                android.support.v4.media.a_2.c(column.order)));
                    }
                }
            }
            database.execute("PRAGMA user_version = " + database.schemaVersion);
            database.endTransaction();
        } catch (RuntimeException e) {
            database.abortTransaction();
            throw e;
        }
    }

    private boolean exists(EntityTable table) {
        Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] { table.tableName });
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }
}
