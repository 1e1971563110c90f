/*
 * Turns the answer to sending an individual game's result into a SendGameResponse: the common
 * fields first, then, when the answer has a data object, the player's updated profile and the game
 * summary.
 */
package individualresult;

import app.assets.ui.JsonParsers;
import app.model.UserProfile2;
import model.GameSummary;
import network.ApiResponseHandler;
import sendgame.SendGameResponse;

import org.json.JSONObject;

/** Reads SEND_INDIVIDUAL_GAME: data.profile and data.game_summary. */
public final class SendGameParser extends ApiResponseHandler {
    public final int type;

    public SendGameParser(int type) {
        this.type = type;
    }

    @Override
    public final Object parse(String body) {
        SendGameResponse response = new SendGameResponse();
        parseBase(body, response);
        // A missing data object, profile or game_summary leaves the matching field null rather
        // than failing; the common fields that parseBase filled are still returned.
        if (data != null) {
            JSONObject profile = data.optJSONObject("profile");
            if (profile != null) {
                response.profile = new UserProfile2();
                JsonParsers.parseUserProfile(response.profile, profile);
            }
            JSONObject summary = data.optJSONObject("game_summary");
            if (summary != null) {
                response.gameSummary = new GameSummary(summary);
            }
        }
        return response;
    }
}
