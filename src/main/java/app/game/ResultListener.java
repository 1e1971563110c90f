package app.game;

/** Told when a game's result dialog (ChallengeResumeDialog) goes away. */
public interface ResultListener {
    void onResultDismissed();
}
