package gameplay;

import app.model.Question;

import java.util.HashMap;
import java.util.List;

import network.ServerResponse;

/**
 * A game to play: its id, the opponent's points (Integer.MIN_VALUE when there is none), its
 * questions and the wildcards the user has left, by name.
 */
public class GameResponse extends ServerResponse {
    public long gameId;
    public int opponentPoints;
    public List<Question> questions;
    public HashMap<String, Integer> wildcards;
}
