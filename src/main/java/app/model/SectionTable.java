/*
 * Declares the section table: the constructor registers it in the static instance, newRecord gives
 * an empty Section for each row read, and defineData appends twelve columns in a fixed order and
 * returns the last. Section fills these columns from a path section's JSON, and its no-argument
 * constructor already puts defaults in showCompletion, showCount, loading and completedCount.
 */
package app.model;

import app.orm.Column;
import app.orm.Record;

/** The section table of the document graph; rows are read as Section. */
public final class SectionTable extends DocumentChildTable {
	public static SectionTable instance;
	public Column title;
	public Column pathId;
	public Column viewAll;
	public Column expandable;
	public Column completedCount;
	/**
	 * contentsCount is not read from the JSON; Section sets it to the number of documents it
	 * parsed, so a documents array holding three objects and one null gives 3.
	 */
	public Column contentsCount;
	public Column position;
	public Column icon;
	public Column color;
	public Column showCompletion;
	public Column showCount;
	public Column loading;

	public SectionTable() {
		super("section", 9L);
		instance = this;
	}

	@Override
	protected Record newRecord() {
		return new Section();
	}

	@Override
	protected Column defineData(Column column) {
		title = ColumnFactory.define(column, "title", 6, 8);
		column = ColumnFactory.create(this, column);
		pathId = ColumnFactory.define(column, "path_id", 2, 1);
		column = ColumnFactory.create(this, column);
		viewAll = ColumnFactory.define(column, "view_all", 24, 2);
		column = ColumnFactory.create(this, column);
		expandable = ColumnFactory.define(column, "expandable", 24, 2);
		column = ColumnFactory.create(this, column);
		completedCount = ColumnFactory.define(column, "completed_count", 1, 1);
		column = ColumnFactory.create(this, column);
		contentsCount = ColumnFactory.define(column, "contents_count", 1, 1);
		column = ColumnFactory.create(this, column);
		position = ColumnFactory.define(column, "position", 1, 1);
		column = ColumnFactory.create(this, column);
		icon = ColumnFactory.define(column, "icon", 6, 8);
		column = ColumnFactory.create(this, column);
		// Section stores the colour with every '#' removed, so '#FF0000' is kept as 'FF0000'.
		color = ColumnFactory.define(column, "color", 6, 8);
		column = ColumnFactory.create(this, column);
		showCompletion = ColumnFactory.define(column, "show_completion", 24, 2);
		column = ColumnFactory.create(this, column);
		showCount = ColumnFactory.define(column, "show_count", 24, 2);
		column = ColumnFactory.create(this, column);
		loading = ColumnFactory.define(column, "loading", 24, 2);
		return column;
	}
}
