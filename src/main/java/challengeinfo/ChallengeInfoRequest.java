package challengeinfo;

import network.ApiEndpoints;
import network.BaseRequest;

/** CHALLENGE_INFO: one challenge with its turn, category, question count and rival. */
public final class ChallengeInfoRequest extends BaseRequest {
    public ChallengeInfoRequest(String token, long challengeId) {
        this.name = "CHALLENGE_INFO";
        this.method = "POST";
        this.url = ApiEndpoints.CHALLENGE_INFO_URL;
        this.cacheable = false;
        addParam("world_token", token);
        addParam("challenge_id", challengeId);
    }
}
