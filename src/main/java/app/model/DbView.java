/*
 * Defines the user_games columns: a writable indexed key, then user_id and game_id, then status
 * and the three audit dates. Those last four are also set as the base table's sync, created,
 * modified and deleted fields.
 */
package app.model;

import app.orm.Column;
import app.orm.EmptyRecordTable;
import app.orm.SyncMode;

/**
 * The user_games table: which users play which challenge. Its rows link a user and a game and are
 * never read as records of their own.
 */
public abstract class DbView extends EmptyRecordTable {
	public Column idColumn;
	public Column userIdColumn;
	public Column gameIdColumn;
	public Column statusColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;

	public DbView() {
		tableName = "user_games";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public final void defineColumns() {
		idColumn = new Column();
		idColumn.name = "id";
		idColumn.label = "oid";
		idColumn.type = 3;
		idColumn.order = 1;
		idColumn.direct = true;
		idColumn.readOnly = false;
		idColumn.indexed = true;
		// create registers the key and starts the next column; each later create registers the one
		// before it, and addColumn registers the last.
		Column column = ColumnFactory.create(this, idColumn);
		userIdColumn = ColumnFactory.define(column, "user_id", 2, 1);
		column = ColumnFactory.create(this, column);
		gameIdColumn = ColumnFactory.define(column, "game_id", 2, 1);
		column = ColumnFactory.create(this, column);
		statusColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		fechaaltaColumn = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		fechamodColumn = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		fechabajaColumn = ColumnFactory.define(column, "fechabaja", 2, 1);
		addColumn(column);
		createdField = fechaaltaColumn;
		modifiedField = fechamodColumn;
		deletedField = fechabajaColumn;
		syncField = statusColumn;
	}

	/**
	 * Declares no relations, so user_id and game_id stay plain columns in this table's
	 * definitions.
	 */
	@Override
	public void defineRelations() {
	}
}
