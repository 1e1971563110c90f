package app.model;

import app.orm.Column;
import app.orm.Record;

/** The folder table of the document graph; rows are read as FolderEntity. */
public final class FolderTable extends DocumentChildTable {
	public static FolderTable instance;
	public Column name;
	public Column folderId;
	public Column parentId;
	public Column selectable;

	public FolderTable() {
		super("folder", 9L);
		instance = this;
	}

	@Override
	protected Record newRecord() {
		return new FolderEntity();
	}

	@Override
	protected Column defineData(Column column) {
		name = ColumnFactory.define(column, "name", 6, 8);
		column = ColumnFactory.create(this, column);
		folderId = ColumnFactory.define(column, "folder_id", 2, 1);
		column = ColumnFactory.create(this, column);
		parentId = ColumnFactory.define(column, "parent_id", 2, 1);
		column = ColumnFactory.create(this, column);
		selectable = ColumnFactory.define(column, "selectable", 24, 2);
		return column;
	}
}
