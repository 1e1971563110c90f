package app.model;

import app.orm.Column;

/**
 * The social activity of a document (who saw, liked, marked as favourite, completed or commented
 * it, and when): the columns of its rows, which FeedItem reads.
 */
public abstract class FeedItemTable extends DocumentChildTable {
	/** The actor's name. */
	public Column nameColumn;
	/** The kind of activity: seen, comment_created, like, favorite, completed. */
	public Column typeKey;
	/** The actor's avatar url. */
	public Column avatarKey;
	public Column dateKey;
	/** The actor's name as the action text shows it. */
	public Column textKey;
	/** The comment text, for comment_created. */
	public Column commentKey;
	public Column deletedKey;

	protected FeedItemTable() {
		super("social_activity", 9L);
	}

	@Override
	protected Column defineData(Column column) {
		nameColumn = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		typeKey = ColumnFactory.define(column, "type", 6, 8);
		column = ColumnFactory.create(this, column);
		avatarKey = ColumnFactory.define(column, "avatar", 6, 8);
		column = ColumnFactory.create(this, column);
		dateKey = ColumnFactory.define(column, "date", 17, 1);
		column = ColumnFactory.create(this, column);
		textKey = ColumnFactory.define(column, "actor", 6, 8);
		column = ColumnFactory.create(this, column);
		commentKey = ColumnFactory.define(column, "text", 7, 7);
		column = ColumnFactory.create(this, column);
		deletedKey = ColumnFactory.define(column, "deleted", 24, 2);
		return column;
	}
}
