package app.model;

import app.orm.Record;

/** A row of the shortcut table: a shortcut a document opens. */
public abstract class ShortcutData extends Record {
	public ShortcutTableBase columns;
	/** The columns, under the name the shortcut opener reads them by. */
	public ShortcutTableBase meta;

	public ShortcutData() {
		super(ShortcutTable.instance);
		columns = meta = (ShortcutTableBase) table;
	}
}
