package app.model;

import prefs.PreferenceStore;

/**
 * One player's progress in a challenge being played (the question reached and the points so far),
 * kept in the preferences so that an interrupted challenge can be resumed; the rival is the other
 * player of the same challenge.
 */
public final class ChallengePlayer {
    public final long challengeId;
    public final long userId;
    public int questionIndex;
    public int points;
    private ChallengePlayer rival;

    public ChallengePlayer(long challengeId, long userId) {
        this.challengeId = challengeId;
        this.userId = userId;
        PreferenceStore store = PreferenceStore.getInstance();
        if (store != null) {
            Long index = store.contains(key("INDEX")) ? store.getLong(key("INDEX")) : null;
            Long saved = store.contains(key("POINTS")) ? store.getLong(key("POINTS")) : null;
            questionIndex = index == null ? 0 : (int) (long) index;
            points = saved == null ? 0 : (int) (long) saved;
        }
    }

    private String key(String name) {
        return "CHALLENGE_" + challengeId + "_" + userId + "_" + name;
    }

    public ChallengePlayer getRival() {
        return rival;
    }

    public void setRival(ChallengePlayer rival) {
        this.rival = rival;
    }

    /** Back to the start: no question answered, no points. */
    public void resetState() {
        questionIndex = 0;
        points = 0;
    }

    /** Stores the progress; a cleared progress removes the stored one. */
    public void saveState() {
        PreferenceStore store = PreferenceStore.getInstance();
        if (store == null) {
            return;
        }
        if (questionIndex == 0 && points == 0) {
            store.remove(key("INDEX"));
            store.remove(key("POINTS"));
        } else {
            store.putLong(key("INDEX"), questionIndex);
            store.putLong(key("POINTS"), points);
        }
    }
}
