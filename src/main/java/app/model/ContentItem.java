package app.model;

import org.json.JSONObject;

/** A document's external content (a link, a video or an embed), a row of content_external. */
public final class ContentItem extends ParcelableBaseN4 {
	public ContentItem() {
	}

	/** Filled from the document's content_external object; its id is the document's id. */
	public ContentItem(JSONObject json) {
		this();
		setFieldValue(columns.idField, json.optLong("id"));
		values.put(columns.url, json.optString("url"));
		values.put(columns.title, json.optString("title"));
		values.put(columns.description, json.optString("description"));
		values.put(columns.site, json.optString("site"));
		values.put(columns.media, json.optString("media"));
		values.put(columns.html, json.optString("html"));
		values.put(columns.thumbnail, json.optString("thumbnail"));
		if (json.has("duration")) {
			values.put(columns.duration, json.optLong("duration"));
		}
	}

	/** The content's url. */
	public final String getUrl() {
		return getEighthField();
	}

	/** The embed's html. */
	public final String getHtml() {
		return getFirstField();
	}

	/** The media's duration as the player reports it. */
	public final Long getDuration() {
		return (Long) values.get(columns.duration);
	}

	/** The kind of content: the site it comes from. */
	public final String getType() {
		return getFifthField();
	}

	/** The player that shows the media. */
	public final String getPlayer() {
		return getFourthField();
	}
}
