package sendgame;

import app.model.UserProfile2;
import model.GameSummary;
import network.ServerResponse;

/** SEND_INDIVIDUAL_GAME: the user's updated profile and the summary of the game. */
public class SendGameResponse extends ServerResponse {
    public UserProfile2 profile;
    public GameSummary gameSummary;
}
