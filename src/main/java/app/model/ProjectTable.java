package app.model;

import app.orm.Column;
import app.orm.Record;
import model.ProjectCatalog;
import model.RecordTable;

/**
 * The projects (other worlds) the user can open from a shortcut: their id and title. Rows are
 * read as ExtraTable; the table registers itself as the ProjectCatalog.
 */
public final class ProjectTable extends RecordTable {
	public static ProjectTable instance;
	/** The key column, under the name the shortcut code reads it by. */
	public Column idKey;
	public Column titleKey;

	public ProjectTable() {
		super("project");
		instance = this;
		idKey = idColumn;
		ProjectCatalog.table = this;
	}

	@Override
	protected Record newRecord() {
		return new ExtraTable();
	}

	@Override
	protected Column defineData(Column column) {
		titleKey = ColumnFactory.define(column, "title", 6, 8);
		return column;
	}
}
