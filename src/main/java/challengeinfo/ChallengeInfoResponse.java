package challengeinfo;

import app.model.Challenge;
import network.ServerResponse;

/** The challenge asked for by CHALLENGE_INFO. */
public class ChallengeInfoResponse extends ServerResponse {
    public Challenge info;
}
