package ownpoll;

import java.util.List;
import java.util.Map;

import owngame.CompletionRequests;
import network.BaseRequest;

/** COMPLETE_OWN_POLL: sends the answers of the document's finished game. */
public final class CompleteOwnPollRequest extends BaseRequest {
    public CompleteOwnPollRequest(Long documentId, List answers, long gameId, Map<String, Integer> counters) {
        CompletionRequests.fill(this, "COMPLETE_OWN_POLL", documentId, answers, gameId, counters);
    }
}
