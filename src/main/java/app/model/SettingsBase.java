/*
 * Maps the settings table onto AppSettings records. read hands the cursor to createEntity with no
 * alias, and createEntity builds a record only when the row has a key value. defineColumns lays
 * out the key, two settings columns, then the status and audit columns. The column fields stay
 * null until defineColumns has run.
 */
package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * The settings table: one row of app-wide settings (AppSettings), such as the points a question
 * rating gives and the size of the download cache.
 */
public abstract class SettingsBase extends EntityTable {
	public Column oid;
	public Column rateQuestionPoints;
	public Column cacheSize;
	public Column stateColumn;

	public SettingsBase() {
		tableName = "settings";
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
		// A row with no key value yields null rather than an empty AppSettings, so callers of read
		// and createEntity must handle null.
		if (hasKeyValue(cursor, alias)) {
			record = new AppSettings();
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
		rateQuestionPoints = ColumnFactory.define(column, "rate_question_points", 1, 1);
		column = ColumnFactory.create(this, column);
		cacheSize = ColumnFactory.define(column, "cache_size", 2, 1);
		column = ColumnFactory.create(this, column);
		stateColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		// The three user audit columns and sin_version are defined but not kept in fields, while
		// createdField, modifiedField and deletedField point at the three date columns.
		ColumnFactory.define(column, "useralta", 3, 1);
		column = ColumnFactory.create(this, column);
		ColumnFactory.define(column, "usermod", 3, 1);
		column = ColumnFactory.create(this, column);
		ColumnFactory.define(column, "userbaja", 3, 1);
		column = ColumnFactory.create(this, column);
		createdField = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		modifiedField = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		deletedField = ColumnFactory.define(column, "fechabaja", 2, 1);
		column = ColumnFactory.create(this, column);
		ColumnFactory.define(column, "sin_version", 2, 1);
		addColumn(column);
		// syncField is set only once the chain is complete, and it points at the status column.
		syncField = stateColumn;
	}

	@Override
	public void defineRelations() {
	}
}
