package app.ranking.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a ranking: the user's 1-based position (0 when not ranked), how many players or
 * groups it has, and the rows (players or groups; the other list is empty).
 */
public final class RankingCategory {
    public Long userPosition;
    public int total;
    public ArrayList<PlayerEntry> playerEntries = new ArrayList<>();
    public ArrayList<GroupEntry> groupEntries = new ArrayList<>();

    public RankingCategory(JSONObject json) {
        userPosition = json.optLong("user_position");
        total = json.optInt("total");
        JSONArray players = json.optJSONArray("users");
        for (int i = 0; players != null && i < players.length(); i++) {
            JSONObject player = players.optJSONObject(i);
            if (player != null) playerEntries.add(new PlayerEntry(player));
        }
        JSONArray groups = json.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group != null) groupEntries.add(new GroupEntry(group));
        }
    }
}
