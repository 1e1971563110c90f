/*
 * Turns the body of a GET_ACHIEVEMENTS answer into an AchievementsResponse. parseBase fills the
 * shared fields and the data object, and then each object in the achievements array becomes one
 * Achievement in the response's list.
 */
package v7;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiResponseHandler;
import q8.AchievementsResponse;

/**
 * Reads the GET_ACHIEVEMENTS answer: data.achievements, each {id, name, description, icon,
 * achieved}. An answer without the list is a failure.
 */
public final class RequestConfig extends ApiResponseHandler {
    public final int type;

    public RequestConfig(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        AchievementsResponse response = new AchievementsResponse();
        // This must run first, because it sets the data read on the next line.
        parseBase(body, response);
        JSONArray array = data == null ? null : data.optJSONArray("achievements");
        // With no data object, or no achievements array in it, the response fails with an empty
        // list.
        if (array == null) {
            response.success = false;
            return response;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (json == null) continue;
            AchievementsResponse.Achievement achievement = new AchievementsResponse.Achievement();
            achievement.id = json.optLong("id");
            achievement.name = json.optString("name");
            achievement.description = json.optString("description");
            // isNull is true both for a JSON null and for a missing key, so either leaves iconUrl
            // null rather than empty text.
            achievement.iconUrl = json.isNull("icon") ? null : json.optString("icon", null);
            achievement.achieved = json.optBoolean("achieved");
            response.achievements.add(achievement);
        }
        return response;
    }
}
