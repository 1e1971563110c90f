/*
 * Builds a ChallengeInfoResponse from the body: parseBase fills the envelope and the inherited
 * data field, and an answer lacking a challenge object is marked unsuccessful while info stays
 * null.
 */
package challengeinfo;

import app.model.Challenge;
import network.ApiResponseHandler;

import org.json.JSONObject;

/** Reads data.challenge into a Challenge. */
public final class ChallengeInfoParser extends ApiResponseHandler {
    @Override
    public final Object parse(String body) {
        ChallengeInfoResponse response = new ChallengeInfoResponse();
        parseBase(body, response);
        JSONObject challenge = data != null ? data.optJSONObject("challenge") : null;
        if (challenge != null) {
            response.info = new Challenge(challenge);
        } else {
            response.success = false;
        }
        return response;
    }
}
