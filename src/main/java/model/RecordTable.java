package model;

import android.database.Cursor;

import app.model.ColumnFactory;
import app.orm.Column;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Base of the model package's tables: the key column oid (stored as "id"), the table's own
 * columns, then the status and audit date columns every table carries. Rows are read into the
 * record newRecord gives.
 */
public abstract class RecordTable extends EntityTable {
	public Column idColumn;
	public Column statusColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;

	protected RecordTable(String name) {
		tableName = name;
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/** A new empty record of this table. */
	protected abstract Record newRecord();

	/** Chains the table's own columns after the key; returns the last one, not yet added. */
	protected abstract Column defineData(Column column);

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

	/** Whether the row holds a key (the rows a loader keeps). */
	public final boolean isValid(Cursor cursor, String alias) {
		return hasKeyValue(cursor, alias);
	}

	/** Reads the row's values into the record. */
	public final void populate(Record record, Cursor cursor, String alias) {
		readValues(record, cursor, alias);
	}

	/** The clause that follows the filters of a loader's query. */
	public final String extraConditions() {
		return orderClause();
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
		Column column = defineData(ColumnFactory.create(this, idColumn));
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

	@Override
	public void defineRelations() {
	}
}
