/*
 * Fills a QuestionsResponse from a game answer. The handler's parseBase reads the envelope and
 * sets handler.data, so it has to run before data is read. Questions go through
 * JsonParsers.parseQuestions, and each entry of counters becomes a map entry.
 */
package questions;

import app.assets.ui.JsonParsers;
import app.model.Question;
import app.questions.QuestionsResponse;
import network.ApiResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a game's question list: data.questions, data.game_id and the wildcard counters in
 * data.counters (name to count).
 */
public final class QuestionsParsing {
    private QuestionsParsing() {
    }

    public static QuestionsResponse parse(ApiResponseHandler handler, String body) {
        return parse(handler, body, new QuestionsResponse());
    }

    /**
     * Generic so that a subclass of QuestionsResponse comes back filled and keeps its own type.
     */
    public static <T extends QuestionsResponse> T parse(ApiResponseHandler handler, String body, T response) {
        handler.parseBase(body, response);
        JSONObject data = handler.data;
        // Without data the response holds only its envelope, and its questions and counters stay
        // as they were.
        if (data == null) {
            return response;
        }
        JSONArray array = data.optJSONArray("questions");
        if (array != null) {
            ArrayList<Question> questions = new ArrayList<>();
            JsonParsers.parseQuestions(questions, array);
            response.questions = questions;
        }
        // optLong gives 0 when game_id is missing.
        response.gameId = data.optLong("game_id");
        JSONObject counters = data.optJSONObject("counters");
        if (counters != null) {
            HashMap<String, Integer> map = new HashMap<>();
            Iterator<String> keys = counters.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, counters.optInt(key));
            }
            response.counters = map;
        }
        return response;
    }
}
