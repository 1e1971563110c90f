package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the SectionTable table. */
public final class Section extends Record {
	public SectionTable columns;
	/** The section's documents, in order. */
	public final java.util.ArrayList<ContentItem2> documents = new java.util.ArrayList<>();
	/** A hidden section shows no header row. */
	public boolean hidden;
	/** A collapsed section keeps its items closed. */
	public boolean collapsed;
	/** The document that heads the section (a path wall's own card); null for plain sections. */
	public ContentItem2 header;

	public Section() {
		super(SectionTable.instance);
		columns = (SectionTable) table;
		values.put(columns.showCompletion, false);
		values.put(columns.showCount, false);
		values.put(columns.loading, false);
		values.put(columns.completedCount, 0);
	}

	/** Filled from a path section: its title, icon or colour, flags and documents. */
	public Section(JSONObject json) throws org.json.JSONException {
		this();
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.title, json.optString("title", json.optString("name")));
		values.put(columns.viewAll, json.optBoolean("view_all", false));
		values.put(columns.expandable, json.optBoolean("expandable", false));
		values.put(columns.completedCount, json.optInt("completed_count", 0));
		values.put(columns.position, json.optInt("position", 0));
		values.put(columns.icon, json.optString("icon", ""));
		values.put(columns.color, json.optString("color", "").replace("#", ""));
		values.put(columns.showCompletion, json.optBoolean("show_completion", false));
		values.put(columns.showCount, json.optBoolean("show_count", false));
		hidden = json.optBoolean("hidden", false);
		collapsed = json.optBoolean("collapsed", false);
		org.json.JSONArray items = json.optJSONArray("documents");
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				if (items.optJSONObject(i) != null) {
					ContentItem2 item = new ContentItem2(items.optJSONObject(i));
					item.settings = this;
					item.tag = new Tag(String.valueOf(getId()));
					documents.add(item);
				}
			}
		}
		values.put(columns.contentsCount, documents.size());
	}

	public final java.util.ArrayList<ContentItem2> getDocuments() {
		return documents;
	}

	public final boolean isCollapsed() {
		return collapsed;
	}

	/** Makes the document the section's head: it is shown first, as the section's only card. */
	public final void setHeader(ContentItem2 document) {
		header = document;
		documents.clear();
		documents.add(document);
		document.settings = this;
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
