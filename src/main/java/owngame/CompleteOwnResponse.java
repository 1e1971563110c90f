package owngame;

import app.model.Game;
import documentation.CompletionResponse;

import java.util.ArrayList;

/** COMPLETE_OWN_GAME, _TEST and _POLL: the document's plays, this one included. */
public class CompleteOwnResponse extends CompletionResponse {
    public ArrayList<Game> gamesResult;
}
