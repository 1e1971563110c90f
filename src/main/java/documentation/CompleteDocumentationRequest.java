/*
 * Builds the COMPLETE_DOCUMENTATION_GAME request. CompletionRequests.fill sets its parameters
 * under that action name from the document id, answers, game id and counters.
 */
package documentation;

import java.util.List;
import java.util.Map;

import owngame.CompletionRequests;
import network.BaseRequest;

/** COMPLETE_DOCUMENTATION_GAME: sends the answers of the document's finished game. */
public final class CompleteDocumentationRequest extends BaseRequest {
    public CompleteDocumentationRequest(Long documentId, List answers, long gameId, Map<String, Integer> counters) {
        CompletionRequests.fill(this, "COMPLETE_DOCUMENTATION_GAME", documentId, answers, gameId, counters);
    }
}
