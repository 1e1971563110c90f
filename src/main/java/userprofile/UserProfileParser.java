/*
 * Parses a USER_PROFILE body into a ProfileData: parseBase fills the envelope, then the user, its
 * optional level, the rankings and the groups are read in turn. A missing user object marks the
 * answer unsuccessful and returns it with nothing else read; an exception while reading marks it
 * unsuccessful but keeps whatever was already added.
 */
package userprofile;

import org.json.JSONArray;
import org.json.JSONObject;

import app.assets.ui.JsonParsers;
import groups.GroupEntry;
import model.Level;
import model.RankEntry;
import app.model.UserProfile2;
import network.ApiResponseHandler;
import profiledata.ProfileData;

/**
 * Reads the USER_PROFILE answer: data.user, data.rankings (one object per ranking) and data.groups
 * ({name, value, main}). An answer without a user is a failure.
 */
public final class UserProfileParser extends ApiResponseHandler {
    public final int type;

    public UserProfileParser(int type) {
        this.type = type;
    }

    @Override
    public Object parse(String body) {
        ProfileData response = new ProfileData();
        // Runs before data is read; data is null-checked next, since a body may carry no data
        // object.
        parseBase(body, response);
        JSONObject userJson = data != null ? data.optJSONObject("user") : null;
        if (userJson == null) {
            response.success = false;
            return response;
        }
        try {
            response.user = new UserProfile2();
            JsonParsers.parseUser(response.user, userJson);
            if (userJson.optJSONObject("level") != null) { // the user's level comes with them
                Level level = new Level();
                JsonParsers.parseRecord(level, userJson.getJSONObject("level"));
                response.user.setLevel(level);
            }
            JSONArray rankings = data.optJSONArray("rankings");
            // Putting the null check in the loop condition turns a missing rankings array into
            // zero iterations instead of an exception.
            for (int i = 0; rankings != null && i < rankings.length(); i++) {
                RankEntry rank = new RankEntry();
                JsonParsers.parseRankEntry(rank, rankings.getJSONObject(i));
                response.rankings.add(rank);
            }
            JSONArray groups = data.optJSONArray("groups");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                // optString gives an empty string for a missing name or value, and optBoolean
                // gives false for a missing main flag, so an incomplete group still becomes an
                // entry.
                response.groups.add(new GroupEntry(group.optString("name"), group.optString("value"), group.optBoolean("main")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.success = false;
        }
        return response;
    }
}
