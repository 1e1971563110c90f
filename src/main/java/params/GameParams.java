package params;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The answers of a finished game, kept so that a failed send can be retried with the same data.
 */
public final class GameParams {
    public final ArrayList answers;
    public final long gameId;
    public final HashMap<String, Integer> counters;

    public GameParams(ArrayList answers, long gameId, HashMap<String, Integer> counters) {
        this.answers = answers;
        this.gameId = gameId;
        this.counters = counters;
    }
}
