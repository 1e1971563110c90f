package scores;

import model.GameResult;

import java.util.List;

import network.ServerResponse;

/** The results of the user's games (root.result). */
public class ResultsResponse extends ServerResponse {
    public List<GameResult> results;
}
