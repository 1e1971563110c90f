/*
 * Describes the answers_data table, whose columns defineColumns builds: the key, the question id,
 * the answer, correct, status, and the alta, mod and baja dates. The constructor names the table,
 * sets the read-write sync mode and records itself as instance.
 */
package app.model;

import app.orm.Column;
import app.orm.EmptyRecordTable;
import app.orm.SyncMode;

/** The answers_data table: how a question was answered (the question it answers is questionParent). Its rows are not read as records. */
public final class AnswerDataTable extends EmptyRecordTable {
	/**
	 * The latest table built, since each constructor overwrites it.
	 */
	public static AnswerDataTable instance;

	public Column idColumn;
	public Column questionParent;
	public Column answer;
	public Column correct;
	public Column statusColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;

	public AnswerDataTable() {
		tableName = "answers_data";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
		instance = this;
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
		// Each later column is created from the one before it and then defined. One variable walks
		// the chain, and only the last column is handed to addColumn.
		Column column = ColumnFactory.create(this, idColumn);
		questionParent = ColumnFactory.define(column, "question_id", 2, 1);
		column = ColumnFactory.create(this, column);
		answer = ColumnFactory.define(column, "answer", 6, 8);
		column = ColumnFactory.create(this, column);
		correct = ColumnFactory.define(column, "correct", 24, 2);
		column = ColumnFactory.create(this, column);
		statusColumn = ColumnFactory.define(column, "status", 25, 6);
		column = ColumnFactory.create(this, column);
		fechaaltaColumn = ColumnFactory.define(column, "fechaalta", 2, 1);
		column = ColumnFactory.create(this, column);
		fechamodColumn = ColumnFactory.define(column, "fechamod", 2, 1);
		column = ColumnFactory.create(this, column);
		fechabajaColumn = ColumnFactory.define(column, "fechabaja", 2, 1);
		addColumn(column);
		// These roles point at columns made above, so they can only be set once the chain has
		// ended.
		createdField = fechaaltaColumn;
		modifiedField = fechamodColumn;
		deletedField = fechabajaColumn;
		syncField = statusColumn;
	}

	@Override
	public void defineRelations() {
	}
}
