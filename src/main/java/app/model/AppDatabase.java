package app.model;

import android.content.Context;

import app.orm.Database;
import app.orm.EntityTable;
import sqlite.SqlWrapper;

/**
 * The app's SQLite database: one singleton per table, their relations, and the schema. The
 * Application opens it once with AppDatabase.open(context).
 */
public final class AppDatabase extends Database {

	public static final String NAME = "pelriren.db";

	public final WorldTable worldTable;
	public final UserTable userTable;
	public final BackgroundTable backgroundTable;
	public final ThemeBackgroundTable themeBackgroundTable;
	public final ThemeTable themeTable;
	public final WorldProfileTable worldProfileTable;
	public final WorldTabTable worldTabTable;
	public final UserTokenTable userTokenTable;
	public final PathTable pathTable;

	public AppDatabase(Context context, String name) {
		sqlHelper = new SqlWrapper(context, name);
		worldTable = add(new RelationType());
		userTable = add(new UserRule());
		backgroundTable = add(new FetchMode());
		themeBackgroundTable = add(new ThemeSettings2());
		themeTable = add(new CascadeAction());
		worldProfileTable = add(new TableCache());
		worldTabTable = add(new WorldTabTableImpl());
		userTokenTable = add(new TokenRule());
		pathTable = add(new PathTables());
		// Relations read columns of other tables, so they come once every table has its columns.
		for (EntityTable table : tables) {
			table.defineRelations();
			if (table.loaded != null && table.loaded > schemaVersion) {
				schemaVersion = (int) (long) table.loaded;
			}
		}
		updater.update();
	}

	/** Opens the app's database file, creating or upgrading its tables. */
	public static AppDatabase open(Context context) {
		return new AppDatabase(context.getApplicationContext(), NAME);
	}

	private <T extends EntityTable> T add(T table) {
		table.database = this;
		tables.add(table);
		return table;
	}

}
