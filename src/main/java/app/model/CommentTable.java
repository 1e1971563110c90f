/*
 * Lays out the comment table on DocumentChildTable, which supplies the key, document_id and the
 * status and audit columns. defineData chains text, author id, name, image and date between them,
 * and newRecord makes each read row a CommentItem, whose constructor reads the instance set here.
 */
package app.model;

import app.orm.Column;
import app.orm.Record;

/** The comment table of the document graph; rows are read as CommentItem. */
public abstract class CommentTable extends DocumentChildTable {
	public static CommentTable instance;
	public Column text;
	public Column authorId;
	public Column authorName;
	public Column authorImage;
	public Column date;

	public CommentTable() {
		super("comment", 9L);
		instance = this;
	}

	@Override
	protected Record newRecord() {
		return new CommentItem();
	}

	@Override
	protected Column defineData(Column column) {
		text = ColumnFactory.define(column, "text", 7, 7);
		column = ColumnFactory.create(this, column);
		authorId = ColumnFactory.define(column, "author_id", 2, 1);
		column = ColumnFactory.create(this, column);
		authorName = ColumnFactory.define(column, "author_name", 6, 8);
		column = ColumnFactory.create(this, column);
		authorImage = ColumnFactory.define(column, "author_image", 6, 8);
		column = ColumnFactory.create(this, column);
		// date is returned without being added; defineColumns registers it with its next create
		// call.
		date = ColumnFactory.define(column, "date", 17, 1);
		return column;
	}
}
