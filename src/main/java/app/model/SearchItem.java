package app.model;

import org.json.JSONObject;

/**
 * One hit of a document search inside a document: its kind ("title", "content_html",
 * "content_by_pages", "content_ocr", "content_ocr_offsets", "content_speech_offsets"), the text
 * around it with the match inside em marks, and where it is: the page for content_by_pages, the
 * second of the media for the offset kinds; null when the hit has no place.
 */
public final class SearchItem {
	public String type;
	public String text;
	public Integer time;

	public SearchItem(JSONObject json) {
		type = json.optString("type", "");
		text = json.optString("text", json.optString("highlight", ""));
		if (json.has("time") && !json.isNull("time")) {
			time = json.optInt("time");
		} else if (json.has("page") && !json.isNull("page")) {
			time = json.optInt("page");
		} else if (json.has("offset") && !json.isNull("offset")) {
			time = json.optInt("offset");
		}
	}
}
