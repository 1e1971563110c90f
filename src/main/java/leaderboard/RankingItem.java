package leaderboard;

import org.json.JSONObject;

/** One ranking of the world (the "ranking" object of an entry of data.rankings): id and name. */
public class RankingItem {
    public long id;
    public String name;

    public RankingItem(JSONObject json) {
        if (json != null) {
            id = json.optLong("id");
            name = json.optString("name");
        }
    }
}
