package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * The user's play statistics per category (category_stats): answers given, right and wrong, the
 * category's colour and icon, and the score. Rows are read as ConfigState.
 */
public abstract class ConfigKeys extends EntityTable {
	/** The table singleton. */
	public static ConfigData KEYS;

	public Column oid;
	public Column total;
	public Column correct;
	public Column wrong;
	public Column color;
	public Column category;
	public Column score;
	public Column stateColumn;

	protected ConfigKeys() {
		tableName = "category_stats";
		loaded = 9L;
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	@Override
	public final Record read(Cursor cursor) {
		return createEntity(cursor, null);
	}

	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		Record record = null;
		if (hasKeyValue(cursor, alias)) {
			record = new ConfigState();
			readValues(record, cursor, alias);
		}
		return record;
	}

	@Override
	public final void defineColumns() {
		oid = new Column();
		oid.name = "id";
		oid.label = "oid";
		oid.type = 3;
		oid.order = 1;
		oid.direct = true;
		oid.readOnly = false;
		oid.indexed = true;
		Column column = ColumnFactory.create(this, oid);
		total = ColumnFactory.define(column, "total", 1, 1);
		column = ColumnFactory.create(this, column);
		correct = ColumnFactory.define(column, "correct", 1, 1);
		column = ColumnFactory.create(this, column);
		wrong = ColumnFactory.define(column, "wrong", 1, 1);
		column = ColumnFactory.create(this, column);
		color = ColumnFactory.define(column, "color", 6, 8);
		column = ColumnFactory.create(this, column);
		category = ColumnFactory.define(column, "category", 6, 8);
		column = ColumnFactory.create(this, column);
		score = ColumnFactory.define(column, "score", 1, 1);
		column = ColumnFactory.create(this, column);
		stateColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		ColumnFactory.define(column, "useralta", 3, 1);
		column = ColumnFactory.create(this, column);
		ColumnFactory.define(column, "usermod", 3, 1);
		column = ColumnFactory.create(this, column);
		ColumnFactory.define(column, "userbaja", 3, 1);
		column = ColumnFactory.create(this, column);
		ownerField = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		primaryKey = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		parentField = ColumnFactory.define(column, "fechabaja", 2, 1);
		column = ColumnFactory.create(this, column);
		ColumnFactory.define(column, "sin_version", 2, 1);
		addColumn(column);
		syncField = stateColumn;
	}

	@Override
	public void defineRelations() {
	}
}
