package app.model;

import app.orm.Column;
import app.orm.Record;

/** The document_game table of the document graph; rows are read as Game. */
public abstract class GameTableBase extends DocumentChildTable {
	public Column title;
	public Column type;
	public Column score;
	public Column completed;

	public GameTableBase() {
		super("document_game", 9L);
		GameTable.instance = this;
	}

	@Override
	protected Record newRecord() {
		return new Game();
	}

	@Override
	protected Column defineData(Column column) {
		title = ColumnFactory.define(column, "title", 6, 8);
		column = ColumnFactory.create(this, column);
		type = ColumnFactory.define(column, "type", 6, 8);
		column = ColumnFactory.create(this, column);
		score = ColumnFactory.define(column, "score", 5, 4);
		column = ColumnFactory.create(this, column);
		completed = ColumnFactory.define(column, "completed", 24, 2);
		return column;
	}
}
