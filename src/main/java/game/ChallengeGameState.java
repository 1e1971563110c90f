package game;

import app.model.Category;
import app.model.UserProfile2;

/**
 * The game being set up: the category picked (or the random one), the challenge it belongs to
 * (id, rival, bet) and whether it replays one. There is one such state: SelectionHolder.instance,
 * GameCache.instance and ChallengeGameState.current are the same object, so what the category and
 * bet screens choose is what the game screens read.
 */
public final class ChallengeGameState {
    public static final ChallengeGameState current = new ChallengeGameState();

    public Category category;
    public long challengeId;
    public boolean replay;
    public boolean fromChallenge;
    public int betLevel;
    public int betPoints;
    public UserProfile2 opponent;
    public long categoryId;
    public int questionCount;
    public long rivalId;
    public String rivalName;

    private ChallengeGameState() {
    }

    /** Forgets the whole selection. */
    public static void reset() {
        current.category = null;
        current.challengeId = 0;
        current.replay = false;
        current.fromChallenge = false;
        current.betLevel = 0;
        current.betPoints = 0;
        current.opponent = null;
        current.categoryId = 0;
        current.questionCount = 0;
        current.rivalId = 0;
        current.rivalName = null;
    }
}
