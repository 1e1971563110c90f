package games;

import app.model.Game;
import network.ServerResponse;

/**
 * One game, as the server sends it.
 */
public final class GameResponse extends ServerResponse {
    public Game game;
}
