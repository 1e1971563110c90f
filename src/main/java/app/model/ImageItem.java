package app.model;

import org.json.JSONObject;

import app.orm.ProjectIdField;
import app.orm.Record;

/** A row of the ContentBaseTable table. */
public final class ImageItem extends ContentBase {
	public ImageItem() {
	}

	/** Filled from the server's JSON object. */
	public ImageItem(JSONObject json) {
		this();
		setFieldValue(columns.oid, json.optLong("id"));
		values.put(columns.url, json.optString("url"));
		JSONObject dimensions = json.optJSONObject("dimensions");
		JSONObject size = dimensions != null ? dimensions : json;
		if (size.has("width")) {
			values.put(columns.width, size.optLong("width"));
		}
		if (size.has("height")) {
			values.put(columns.height, size.optLong("height"));
		}
	}

	/** The image's width in pixels; null when the server gave none. */
	public final Long getWidth() {
		return (Long) values.get(columns.width);
	}

	/** The image's height in pixels; null when the server gave none. */
	public final Long getHeight() {
		return (Long) values.get(columns.height);
	}
}
