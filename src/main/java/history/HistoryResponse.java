package history;

import app.model.GameRecord;
import network.ServerResponse;

import java.util.List;

/** The finished challenges; null when the answer had no "challenges" array. */
public class HistoryResponse extends ServerResponse {
    public List<GameRecord> challenges;
}
