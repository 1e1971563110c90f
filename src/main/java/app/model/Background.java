package app.model;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A background that themes point at: its image and colour. */
public final class Background extends Record {
	public final BackgroundTable columns;

	public Background() {
		super(FetchMode.instance);
		columns = FetchMode.instance;
	}

	/** The background's id (the key column). */
	public final Long getId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.idColumn);
		return id == null ? null : id.getId();
	}

	public final String getImage() {
		return (String) values.get(columns.image);
	}

	public final String getColor() {
		return (String) values.get(columns.color);
	}
}
