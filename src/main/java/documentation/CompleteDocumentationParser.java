/*
 * Turns the COMPLETE_DOCUMENTATION_GAME reply body into a DocumentationCompletionResponse.
 * CompletionParsing fills in the profile first, and then the two game results are read from the
 * inherited data object.
 */
package documentation;

import model.GameResult;
import network.ApiResponseHandler;
import owngame.CompletionParsing;

import org.json.JSONObject;

/** Reads COMPLETE_DOCUMENTATION_GAME: the profile, data.game_result_own and data.game_result. */
public final class CompleteDocumentationParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        DocumentationCompletionResponse response = new DocumentationCompletionResponse();
        CompletionParsing.parseProfile(this, body, response);
        // When data is null, neither result is read, and both game results stay null.
        if (data != null) {
            JSONObject own = data.optJSONObject("game_result_own");
            // A missing or non-object key leaves its result null instead of failing the parse.
            if (own != null) response.gameResultOwn = new GameResult(own);
            JSONObject result = data.optJSONObject("game_result");
            if (result != null) response.gameResult = new GameResult(result);
        }
        return response;
    }
}
