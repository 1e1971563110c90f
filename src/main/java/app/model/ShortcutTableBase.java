package app.model;

import app.orm.Column;
import app.orm.Record;

/** The shortcut table of the document graph; rows are read as ShortcutTarget. */
public abstract class ShortcutTableBase extends DocumentChildTable {
	public Column resource;
	public Column subType;
	public Column shortcutTabId;
	/** The title the shortcut shows (a project's name). */
	public Column titleKey;

	public ShortcutTableBase() {
		super("shortcut", 9L);
		ShortcutTable.instance = ShortcutTable.INSTANCE = this;
	}

	@Override
	protected Record newRecord() {
		return new ShortcutTarget();
	}

	@Override
	protected Column defineData(Column column) {
		resource = ColumnFactory.define(column, "resource", 6, 8);
		column = ColumnFactory.create(this, column);
		subType = ColumnFactory.define(column, "sub_type", 6, 8);
		column = ColumnFactory.create(this, column);
		shortcutTabId = ColumnFactory.define(column, "shortcut_tab_id", 6, 8);
		column = ColumnFactory.create(this, column);
		titleKey = ColumnFactory.define(column, "title", 6, 8);
		return column;
	}
}
