package game;

/** The current game selection under the name the game screen uses; cleared once a game is sent. */
public final class GameCache {
    public static final ChallengeGameState instance = ChallengeGameState.current;

    private GameCache() {
    }

    public static void clear() {
        ChallengeGameState.reset();
    }
}
