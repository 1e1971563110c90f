/*
 * Fills a caller's BaseRequest as a signed, uncacheable POST. The request name picks the
 * completion path, and a single "game" parameter carries the answers, the game id and the
 * counters. The own-poll and own-test request constructors call fill with their own names, so
 * these are the only values those requests set.
 */
package owngame;

import app.assets.ui.SessionManager;
import app.model.QuestionAnswer;
import network.ApiEndpoints;
import network.BaseRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body shared by the four completion requests: the answers (as in SEND_INDIVIDUAL_GAME), the
 * game id and the wildcard counters, posted to the document's completion path of that name.
 */
public final class CompletionRequests {
    private CompletionRequests() {
    }

    public static void fill(BaseRequest request, String name, Long documentId, List answers, long gameId, Map<String, Integer> counters) {
        request.name = name;
        request.method = "POST";
        request.cacheable = false;
        request.requiresAuth = true; // signed: the play is the player's
        String path;
        // The three own-content names have their own paths, and any other name falls to the
        // documentation game path. For example, "COMPLETE_OWN_TEST" picks COMPLETE_OWN_TEST_URL.
        switch (name) {
            case "COMPLETE_OWN_GAME": path = ApiEndpoints.COMPLETE_OWN_GAME_URL; break;
            case "COMPLETE_OWN_TEST": path = ApiEndpoints.COMPLETE_OWN_TEST_URL; break;
            case "COMPLETE_OWN_POLL": path = ApiEndpoints.COMPLETE_OWN_POLL_URL; break;
            default: path = ApiEndpoints.COMPLETE_DOCUMENTATION_GAME_URL; break;
        }
        // The path is formatted with the session's world token as the first argument and the
        // document id as the second.
        request.url = String.format(path, SessionManager.getInstance().getWorldToken(), documentId);
        JSONObject game = new JSONObject();
        try {
            JSONArray questions = new JSONArray();
            // A null list still sends an empty questions array. Each element is cast to
            // QuestionAnswer, so any other type throws ClassCastException here.
            if (answers != null) {
                for (Object answer : answers) {
                    questions.put(((QuestionAnswer) answer).toJson(false));
                }
            }
            game.put("questions", questions);
            game.put("game_id", gameId);
            // When counters is null, the key is left out of the body entirely rather than sent
            // empty.
            if (counters != null) {
                game.put("counters", new JSONObject(counters));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.addParam("game", game);
    }
}
