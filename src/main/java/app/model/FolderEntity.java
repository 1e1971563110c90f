package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the FolderTable table. */
public final class FolderEntity extends Record {
	public FolderTable columns;

	public FolderEntity() {
		super(FolderTable.instance);
		columns = (FolderTable) table;
	}

	public final Long getFolderId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.oid);
		return id == null ? null : id.getId();
	}

	public final String getName() {
		return (String) values.get(columns.name);
	}

	public final boolean isSelectable() {
		return Boolean.TRUE.equals(values.get(columns.selectable));
	}
}
