package app.model;

import app.orm.Record;

/** A row of the shortcut table: a shortcut a document opens. */
public abstract class ShortcutData extends Record {
	public ShortcutTableBase columns;

	public ShortcutData() {
		super(ShortcutTable.instance);
		columns = (ShortcutTableBase) table;
	}
}
