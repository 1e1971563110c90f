package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Base of the visual mode table: the key column oid (stored as "id"), the folder_id foreign key,
 * six data columns read by ParcelableEntity (label, count, subtitle, kind, flag, score), then the
 * status and audit columns that every table carries.
 */
public abstract class ParcelableTable extends EntityTable {
	public Column oid;
	public Column folderColumn;
	public Column labelColumn;
	public Column countColumn;
	public Column subtitleColumn;
	public Column kindColumn;
	public Column flagColumn;
	public Column scoreColumn;
	public Column stateColumn;

	protected ParcelableTable(String name, long version) {
		tableName = name;
		loaded = version;
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/** A new empty record of this table. */
	protected abstract Record newRecord();

	/** Chains the table's own columns after the six data columns; returns the last, not yet added. */
	protected Column defineExtra(Column column) {
		return column;
	}

	@Override
	public final Record read(Cursor cursor) {
		return createEntity(cursor, null);
	}

	/** Null when the row has no key. */
	@Override
	public final Record createEntity(Cursor cursor, String alias) {
		Record record = null;
		if (hasKeyValue(cursor, alias)) {
			record = newRecord();
			readValues(record, cursor, alias);
		}
		return record;
	}

	/** The SQL names of the six data columns, in order: label, count, subtitle, kind, flag, score. */
	protected abstract String[] dataColumnNames();

	@Override
	public final void defineColumns() {
		String[] names = dataColumnNames();
		oid = new Column();
		oid.name = "id";
		oid.label = "oid";
		oid.type = 3;
		oid.order = 1;
		oid.direct = true;
		oid.readOnly = false;
		oid.indexed = true;
		Column column = ColumnFactory.create(this, oid);
		folderColumn = ColumnFactory.define(column, "folder_id", 3, 1);
		column = ColumnFactory.create(this, column);
		labelColumn = ColumnFactory.define(column, names[0], 6, 8);
		column = ColumnFactory.create(this, column);
		countColumn = ColumnFactory.define(column, names[1], 1, 1);
		column = ColumnFactory.create(this, column);
		subtitleColumn = ColumnFactory.define(column, names[2], 6, 8);
		column = ColumnFactory.create(this, column);
		kindColumn = ColumnFactory.define(column, names[3], 6, 8);
		column = ColumnFactory.create(this, column);
		flagColumn = ColumnFactory.define(column, names[4], 24, 2);
		column = ColumnFactory.create(this, column);
		scoreColumn = ColumnFactory.define(column, names[5], 4, 5);
		column = defineExtra(ColumnFactory.create(this, column));
		column = ColumnFactory.create(this, column);
		stateColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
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
		syncField = stateColumn;
	}
}
