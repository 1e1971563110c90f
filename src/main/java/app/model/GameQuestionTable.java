/*
 * Describes the game_question table to the ORM layer. The constructor names the table, sets
 * read-write sync and publishes itself as instance. defineColumns builds the id column by hand,
 * chains seven more through ColumnFactory, and maps the date and status columns to the created,
 * modified, deleted and sync roles. No relations are declared.
 */
package app.model;

import app.orm.Column;
import app.orm.EmptyRecordTable;
import app.orm.SyncMode;

/** The game_question table: the questions of a challenge, in order. Its rows are not read as records. */
public final class GameQuestionTable extends EmptyRecordTable {
	public static GameQuestionTable instance;

	public Column idColumn;
	public Column gameId;
	public Column questionId;
	public Column position;
	public Column statusColumn;
	public Column fechaaltaColumn;
	public Column fechamodColumn;
	public Column fechabajaColumn;

	public GameQuestionTable() {
		tableName = "game_question";
		queryBuilder = SyncMode.TableSyncModeReadWrite;
		// Each new table replaces the shared instance, so GameQuestionTable.instance is the one
		// built last, or null before any.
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
		// From here each create takes the previous column and define fills in the result, so the
		// call order fixes the column sequence: id, game_id, question_id, position, status,
		// fechaalta, fechamod, fechabaja.
		Column column = ColumnFactory.create(this, idColumn);
		gameId = ColumnFactory.define(column, "game_id", 2, 1);
		column = ColumnFactory.create(this, column);
		questionId = ColumnFactory.define(column, "question_id", 2, 1);
		column = ColumnFactory.create(this, column);
		position = ColumnFactory.define(column, "position", 1, 1);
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
