package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the CommentTable table. */
public final class CommentItem extends Record {
	public CommentTable columns;
	/** The users (ids) who like the comment. */
	public java.util.ArrayList<Long> likedBy = new java.util.ArrayList<>();
	/** The comment was edited after it was posted. */
	public boolean edited;
	/** The author posted it anonymously, so no profile opens from it. */
	public boolean anonymous;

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
		edited = json.optBoolean("edited", false);
		anonymous = json.optBoolean("anonymous", false);
		org.json.JSONArray likes = json.optJSONArray("likes");
		if (likes != null) {
			for (int i = 0; i < likes.length(); i++) {
				JSONObject like = likes.optJSONObject(i);
				long userId = like != null ? like.optLong("user_id", like.optLong("id")) : likes.optLong(i);
				likedBy.add(userId);
			}
		}
	}

	public final boolean isAnonymous() {
		return anonymous;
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
