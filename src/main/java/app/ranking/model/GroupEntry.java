package app.ranking.model;

import org.json.JSONObject;

/** A group's row in a ranking: its id, position, name, image, points and member count. */
public final class GroupEntry {
    public Long id;
    public int position;
    public String name;
    public String imageUrl;
    public long points;
    public int members;

    public GroupEntry(JSONObject json) {
        id = json.optLong("id");
        position = json.optInt("position");
        name = json.optString("name", "");
        imageUrl = json.isNull("image") ? null : json.optString("image", null);
        points = json.optLong("points");
        members = json.optInt("members");
    }
}
