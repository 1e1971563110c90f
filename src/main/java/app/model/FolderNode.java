package app.model;

import java.util.ArrayList;

import app.orm.ProjectIdField;
import app.orm.Record;

/**
 * A row of the folder table: the documentation folder a document hangs from, or one that the
 * folder screens and the upload spinner list. Folder adds the server payload and the lists.
 */
public abstract class FolderNode extends Record {
	public FolderTable columns;

	public FolderNode() {
		super(FolderTable.instance);
		columns = (FolderTable) table;
	}

	public final Long getFolderId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.oid);
		return id == null ? null : id.getId();
	}

	/** The folder's id (the key column); null for a folder not read yet. */
	public final Long getId() {
		return getFolderId();
	}

	public final String getName() {
		return (String) values.get(columns.name);
	}

	public final Long getParentId() {
		return (Long) values.get(columns.parentId);
	}

	public final boolean isSelectable() {
		return Boolean.TRUE.equals(values.get(columns.selectable));
	}

	/** The folder's colour code as the server sent it; null when it has none. */
	public final String getColorCode() {
		return (String) values.get(columns.color);
	}

	/** The folder's visual modes (background, text colour); an empty list until set. */
	@SuppressWarnings("unchecked")
	public final ArrayList<VisualMode> getVisualModes() {
		ArrayList<VisualMode> modes = getRelationList(columns.visualModes);
		if (modes == null) {
			modes = new ArrayList<>();
			setRelationList(columns.visualModes, modes);
		}
		return modes;
	}
}
