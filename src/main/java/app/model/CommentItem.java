package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the CommentTable table. */
public final class CommentItem extends Record {
	public CommentTable columns;

	public CommentItem() {
		super(CommentTable.instance);
		columns = (CommentTable) table;
	}

	/** Filled from the server's JSON object. */
	public CommentItem(JSONObject json) {
		this();
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.text, json.optString("text"));
		values.put(columns.authorId, json.optLong("author_id"));
		values.put(columns.authorName, json.optString("author_name"));
		values.put(columns.authorImage, json.optString("author_image"));
	}

	public final Long getCommentId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.oid);
		return id == null ? null : id.getId();
	}

	public final Long getId() {
		ProjectIdField id = (ProjectIdField) values.get(columns.oid);
		return id == null ? null : id.getId();
	}

	public final String getText() {
		return (String) values.get(columns.text);
	}

	public final void setText(String value) {
		values.put(columns.text, value);
	}

	public final String getAuthorName() {
		return (String) values.get(columns.authorName);
	}

	public final Long getAuthorId() {
		return (Long) values.get(columns.authorId);
	}
}
