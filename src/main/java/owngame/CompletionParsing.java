/*
 * Parses completion answers into CompletionResponse objects. parseProfile runs the handler's
 * envelope parse and then reads data.profile; parseOwn builds on that and also collects data.games
 * as Game objects.
 */
package owngame;

import app.assets.ui.JsonParsers;
import app.model.Game;
import app.model.UserProfile2;
import documentation.CompletionResponse;
import network.ApiResponseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the completion answers: data.profile (the user) and, for own games, tests and polls,
 * data.games (the plays).
 */
public final class CompletionParsing {
    private CompletionParsing() {
    }

    public static void parseProfile(ApiResponseHandler handler, String body, CompletionResponse response) {
        handler.parseBase(body, response);
        // data is null when the body is not a JSON object or has no "data" object; in that case
        // profile stays unset.
        JSONObject profile = handler.data != null ? handler.data.optJSONObject("profile") : null;
        if (profile != null) {
            response.profile = new UserProfile2();
            JsonParsers.parseUserProfile(response.profile, profile);
        }
    }

    public static CompleteOwnResponse parseOwn(ApiResponseHandler handler, String body) {
        CompleteOwnResponse response = new CompleteOwnResponse();
        // This must run before handler.data is read, because parseBase resets data for this body.
        parseProfile(handler, body, response);
        // Always a list, empty when "games" is missing; entries that are not objects are skipped.
        response.gamesResult = new ArrayList<>();
        JSONArray games = handler.data != null ? handler.data.optJSONArray("games") : null;
        if (games != null) {
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.optJSONObject(i);
                if (game != null) {
                    response.gamesResult.add(new Game(game));
                }
            }
        }
        return response;
    }
}
