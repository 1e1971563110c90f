/*
 * Describes the author table, passing 9 to DocumentChildTable. Its columns are a user_id kept in
 * the field named questionId, a name, an image URL and tags, and each record is built as Author.
 */
package app.model;

import app.orm.Column;
import app.orm.Record;

/** The author table of the document graph; rows are read as Author. */
public abstract class AnswerTable extends DocumentChildTable {
	public Column questionId;
	public Column name;
	public Column imageUrl;
	public Column tags;

	public AnswerTable() {
		super("author", 9L);
	}

	@Override
	protected Record newRecord() {
		return new Author();
	}

	@Override
	protected Column defineData(Column column) {
		questionId = ColumnFactory.define(column, "user_id", 2, 1);
		column = ColumnFactory.create(this, column);
		name = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		imageUrl = ColumnFactory.define(column, "image_url", 6, 8);
		column = ColumnFactory.create(this, column);
		tags = ColumnFactory.define(column, "tags", 7, 7);
		return column;
	}
}
