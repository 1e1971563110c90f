package game;

import app.model.Category;
import app.model.UserProfile2;

/**
 * The choices of a challenge being set up (category, opponent, bet), shared by the play screens
 * until the game starts.
 */
public final class SelectionHolder {
    public static final SelectionHolder instance = new SelectionHolder();

    public Category category;
    public UserProfile2 opponent;
    public int betLevel;
    public int betPoints;
    public long challengeId;
    // A rematch of challengeId rather than a new challenge
    public boolean replay;
}
