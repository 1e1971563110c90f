package app.model;

import org.json.JSONException;
import org.json.JSONObject;

import app.errors.NotExistThrower;

public final class JsonItem {
	public String id;
	public String title;

	public  JsonItem() {
	}

	/**
	 * A null json goes to NotExistThrower, whose JSONException reaches the caller. Only id and
	 * title are kept; slug and description are read and discarded.
	 */
	public  JsonItem(JSONObject json) throws JSONException {
		if (json == null) {
			NotExistThrower.throwNotExist(JsonItem.class);
		}

		this.id = json.optString("id");
		json.optString("slug");
		this.title = json.optString("title");
		json.optString("description");
	}
}
