package app.model;

import app.orm.Record;

/** A project of the catalogue (a row of project): its id and title. */
public abstract class ExtraTableBase extends Record {
	/** The table's columns, under the name the shortcut code reads them by. */
	public final ProjectTable meta;

	public ExtraTableBase() {
		super(ProjectTable.instance);
		meta = (ProjectTable) table;
	}

	public final String getTitle() {
		return (String) values.get(meta.titleKey);
	}
}
