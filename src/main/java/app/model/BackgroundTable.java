/*
 * Describes the background table and turns its rows into Background records. defineColumns builds
 * the key column by hand and chains the image, color, status, user and date columns and
 * sin_version after it. It then assigns the created, modified, deleted and sync roles. read and
 * createEntity share one path, which skips rows without a key.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Backgrounds that themes point at (rows read as Background).
 */
public abstract class BackgroundTable extends EntityTable {
	public Column idColumn;
	public Column image;
	public Column color;
	public Column statusColumn;
	public Column useraltaColumn;
	public Column usermodColumn;
	public Column userbajaColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;
	public Column sinVersionColumn;

	public BackgroundTable() {
		tableName = "background";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public final Record read(Cursor cursor) {
		// Same as createEntity with no alias.
		return createEntity(cursor, null);
	}

	/** Null when the row has no key. */
	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		// Stays null, not an empty record, when hasKeyValue finds no key, so callers must check
		// for null before use.
		Background record = null;
		if (hasKeyValue(cursor, alias)) {
			// The new Background binds to FetchMode.instance rather than to this table object.
			record = new Background();
			readValues(record, cursor, alias);
		}
		return record;
	}

	@Override
	public final void defineColumns() {
		Column column = new Column();
		idColumn = column;
		column.name = "id";
		column.label = "oid";
		column.type = 3;
		column.order = 1;
		column.direct = true;
		column.readOnly = false;
		column.indexed = true;
		column = ColumnFactory.create(this, column);
		image = ColumnFactory.define(column, "image", 6, 8);
		column = ColumnFactory.create(this, column);
		color = ColumnFactory.define(column, "color", 12, 8);
		column = ColumnFactory.create(this, column);
		statusColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		useraltaColumn = ColumnFactory.define(column, "useralta", 3, 1);
		column = ColumnFactory.create(this, column);
		usermodColumn = ColumnFactory.define(column, "usermod", 3, 1);
		column = ColumnFactory.create(this, column);
		userbajaColumn = ColumnFactory.define(column, "userbaja", 3, 1);
		column = ColumnFactory.create(this, column);
		fechaaltaColumn = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		fechamodColumn = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		fechabajaColumn = ColumnFactory.define(column, "fechabaja", 2, 1);
		column = ColumnFactory.create(this, column);
		// sin_version closes the chain, so it is the column passed to addColumn.
		sinVersionColumn = ColumnFactory.define(column, "sin_version", 2, 1);
		addColumn(column);
		// These roles are set after the chain, since their columns exist only once it has run.
		createdField = fechaaltaColumn;
		modifiedField = fechamodColumn;
		deletedField = fechabajaColumn;
		syncField = statusColumn;
	}

	@Override
	public void defineRelations() {
	}
}
