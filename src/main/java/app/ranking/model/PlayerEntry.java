package app.ranking.model;

import org.json.JSONObject;

/**
 * A player's row in a ranking: position, name, avatar and points; worldId identifies the player
 * in the world and count is the player's unread chat messages.
 */
public final class PlayerEntry {
    public Long worldId;
    public int position;
    public String name;
    public String imageUrl;
    public long points;
    public int count;

    public PlayerEntry(JSONObject json) {
        worldId = json.optLong("user_world_id");
        position = json.optInt("position");
        name = json.optString("name", "");
        imageUrl = json.isNull("image") ? null : json.optString("image", null);
        points = json.optLong("points");
    }
}
