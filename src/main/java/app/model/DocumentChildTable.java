package app.model;

import android.database.Cursor;

import app.orm.Column;
import app.orm.DbRelation;
import app.orm.EntityTable;
import app.orm.Record;
import app.orm.SyncMode;

/**
 * Base of the tables whose rows hang from a document (comments, gallery images, authors, own
 * games, polls...): the key column oid (stored as "id"), the document_id foreign key that the
 * document's loaders query, the table's own columns, then the status and audit columns that every
 * table carries.
 */
public abstract class DocumentChildTable extends EntityTable {
	public Column oid;
	public Column documentColumn;
	public Column stateColumn;
	public DbRelation documentParent;

	protected DocumentChildTable(String name, long version) {
		tableName = name;
		loaded = version;
		queryBuilder = SyncMode.TableSyncModeReadWrite;
	}

	/** A new empty record of this table. */
	protected abstract Record newRecord();

	/** Chains the table's own columns after document_id; returns the last one, not yet added. */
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

	/** The clause that follows the filters of the document's child queries. */
	public final String extraClause() {
		return orderClause();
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
		documentColumn = ColumnFactory.define(column, "document_id", 3, 1);
		column = defineData(ColumnFactory.create(this, column));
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

	/** document_id points at the document's key; setting it on a record wraps it for that table. */
	@Override
	public void defineRelations() {
		documentParent = new DbRelation();
		documentParent.ownerTable = this;
		documentParent.relatedTable = SessionCache.instance;
		documentParent.name = "document_parent";
		documentParent.reverseName = tableName;
		documentParent.kind = 1;
		documentParent.onDelete = 5;
		documentParent.addRemoteColumn(((AppDatabase) database).documentTable.oid);
		documentParent.addLocalColumn(documentColumn);
		addRelation(documentParent);
	}
}
