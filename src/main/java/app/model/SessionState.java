package app.model;

import java.util.HashMap;

import org.json.JSONObject;

import app.assets.ui.JsonParsers;
import com.zenmeren.pelriren.PelriRenApplication;

/**
 * A legal text (privacy policy or terms of use): its title, HTML body and the subtitles by
 * language; settings is the application, whose language picks the subtitle shown.
 */
public final class SessionState extends SessionStateBase {
	public HashMap<String, String> subtitles = new HashMap<>();
	public PelriRenApplication settings = PelriRenApplication.instance;

	public SessionState() {
	}

	/** A legal text as the server gives it: title, content and subtitles {language: text}. */
	public SessionState(JSONObject json) {
		this();
		JsonParsers.parseRecord(this, json);
		JSONObject subtitlesJson = json.optJSONObject("subtitles");
		if (subtitlesJson != null) {
			for (java.util.Iterator<String> it = subtitlesJson.keys(); it.hasNext(); ) {
				String language = it.next();
				subtitles.put(language, subtitlesJson.optString(language));
			}
		}
	}

	public String getTitle() {
		return getPrimary();
	}

	public String getHtmlContent() {
		return getSecondary();
	}
}
