package game;

/** The current game selection under the name the category and bet screens use. */
public final class SelectionHolder {
    public static final ChallengeGameState instance = ChallengeGameState.current;

    private SelectionHolder() {
    }

    public static void reset() {
        ChallengeGameState.reset();
    }
}
