package leaderboard;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * One ranking of the world (the "ranking" object of an entry of data.rankings): id, name and its
 * colour (hex without '#', as the other colours of the answers; none gives 0).
 */
public class RankingItem {
    public long id;
    public String name;
    public int color;

    public RankingItem(JSONObject json) {
        if (json != null) {
            id = json.optLong("id");
            name = json.optString("name");
            String hex = json.optString("color");
            color = hex.isEmpty() ? 0 : Color.parseColor("#" + hex);
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
