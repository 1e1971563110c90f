package owngame;

import java.util.List;
import java.util.Map;

import owngame.CompletionRequests;
import network.BaseRequest;

/** COMPLETE_OWN_GAME: sends the answers of the document's finished game. */
public final class CompleteOwnGameRequest extends BaseRequest {
    public CompleteOwnGameRequest(Long documentId, List answers, long gameId, Map<String, Integer> counters) {
        CompletionRequests.fill(this, "COMPLETE_OWN_GAME", documentId, answers, gameId, counters);
    }
}
