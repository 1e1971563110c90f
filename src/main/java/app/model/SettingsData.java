package app.model;

import org.json.JSONObject;

/**
 * A user document (a file sent in a chat): its id, type (1 image, 2 video, 3 PDF, 4 other
 * document), name, address and icon address, as the GET_USER_DOCUMENT answer gives them.
 */
public final class SettingsData {
    public long id;
    public int type;
    public String name;
    public String url;
    public String iconUrl;

    public SettingsData(JSONObject json) {
        id = json.optLong("id");
        type = json.optInt("type");
        name = json.optString("name");
        url = json.optString("url");
        iconUrl = json.optString("icon_url");
    }
}
