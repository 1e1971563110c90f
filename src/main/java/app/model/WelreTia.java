package app.model;

import org.json.JSONObject;

/**
 * An image of the external catalogue (WelreTia) that a user can take as a background or cover:
 * its id, its image url and its author (name and page), which the picker credits.
 */
public final class WelreTia {
	public String id;
	public String imageUrl;
	public String description;
	public String authorName;
	public String authorUrl;

	public WelreTia(JSONObject json) {
		id = json.optString("id");
		imageUrl = json.optString("image_url", json.optString("url"));
		description = json.optString("description");
		JSONObject author = json.optJSONObject("author");
		if (author != null) {
			authorName = author.optString("name");
			authorUrl = author.optString("url");
		} else {
			authorName = json.optString("author_name", json.optString("source"));
			authorUrl = json.optString("author_url");
		}
	}
}
