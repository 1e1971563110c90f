package app.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * One entry of a document's social activity: who (name and avatar) did what (type) and when, and
 * for a comment its text, or that it was deleted.
 */
public final class FeedItem extends RecordBase {
	public final FeedItemTable keys;
	/** The actor's name, which the comment text is formatted with. */
	public String actor;
	public boolean deleted;

	public FeedItem() {
		keys = feedItemTable;
	}

	/** Filled from an entry of social_activity; the date comes in seconds. */
	public FeedItem(JSONObject json) {
		this();
		setFieldValue(keys.oid, json.optLong("id"));
		values.put(keys.typeKey, json.optString("type"));
		JSONObject user = json.optJSONObject("user");
		if (user != null) {
			actor = user.optString("name", user.optString("username"));
			values.put(keys.avatarKey, user.optString("avatar", user.optString("avatar_url")));
		} else {
			actor = json.optString("name");
			values.put(keys.avatarKey, json.optString("avatar"));
		}
		values.put(keys.nameColumn, actor);
		values.put(keys.textKey, actor);
		values.put(keys.dateKey, new Date(json.optLong("date", json.optLong("created_at")) * 1000));
		JSONObject comment = json.optJSONObject("comment");
		String text = comment != null ? comment.optString("text") : json.optString("text");
		values.put(keys.commentKey, text);
		deleted = comment != null ? comment.optBoolean("deleted", false) : json.optBoolean("deleted", false);
		values.put(keys.deletedKey, deleted);
	}

	/** The comment's text; empty for the other kinds. */
	public String getText() {
		String text = (String) values.get(keys.commentKey);
		return text == null ? "" : text;
	}
}
