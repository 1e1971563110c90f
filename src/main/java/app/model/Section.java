package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the SectionTable table. */
public final class Section extends Record {
	public SectionTable columns;

	public Section() {
		super(SectionTable.instance);
		columns = (SectionTable) table;
	}

	public final Long getSectionId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.oid);
		return id == null ? null : id.getId();
	}

	public final Long getId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.oid);
		return id == null ? null : id.getId();
	}

	public final Long getPathId() {
		return (Long) values.get(columns.pathId);
	}

	public final boolean getViewAll() {
		return Boolean.TRUE.equals(values.get(columns.viewAll));
	}

	public final boolean isExpandable() {
		return Boolean.TRUE.equals(values.get(columns.expandable));
	}

	public final Integer getCompletedCount() {
		return (Integer) values.get(columns.completedCount);
	}
}
