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
	}
}
